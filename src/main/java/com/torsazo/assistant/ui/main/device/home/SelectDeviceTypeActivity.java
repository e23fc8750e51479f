/*
 * A setup step that only supplies its layout, its analytics page name and its title to
 * TicHomeBaseActivity, with no logic of its own.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.os.Bundle;

import com.fet.speaker.R;

public class SelectDeviceTypeActivity extends TicHomeBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_select_device_type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tichome_select_device_type;
    }

    @Override
    protected String getPageName() {
        return "select_device_type";
    }
}
