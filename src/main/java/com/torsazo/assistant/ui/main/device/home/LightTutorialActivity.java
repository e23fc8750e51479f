/*
 * Tutorial screen that pages through content supplied by LightTutorialAdapterFactory for the
 * current device type, with a circle indicator tracking the pager.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.guide.CirclePageIndicator;
import com.torsazo.assistant.ui.main.device.home.adapters.LightTutorialAdapterFactory;

public class LightTutorialActivity extends TicHomeBaseActivity {

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_light_tutorial;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPager and mIndicator are used right after super.onCreate, so their binding must already
        // be done by then.
        setTichomeTitle(mTichomeDeviceType,"tichome_light_description");
        mPager.setAdapter(LightTutorialAdapterFactory.getAdapter(this, mTichomeDeviceType));
        // The indicator is attached after the adapter is set, so it is linked to a pager that has
        // its pages.
        mIndicator.setViewPager(mPager);
    }

    @Override
    protected String getPageName() {
        return "tichome_light_tutorial";
    }
}
