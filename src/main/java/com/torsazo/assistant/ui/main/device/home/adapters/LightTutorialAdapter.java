/*
 * Pages a fixed list of views that are already inflated in a ViewPager; setDataSet must be called
 * before the pager asks for the count.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * TICHOME Mini引导界面和Tichome引导界面的viewpager的Adapter
 */

public final class LightTutorialAdapter extends PagerAdapter {
    protected List<View> mDataSet;
    public final void setDataSet(List<View> mDataSet){
        this.mDataSet = mDataSet;
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(mDataSet.get(position));
        return mDataSet.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in mDataSet and is added again if the page comes back.
        container.removeView(mDataSet.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
