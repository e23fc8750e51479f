/*
 * Inflates the four mini tutorial layouts and appends them in page order to the inherited list;
 * each call adds four more, so one generator serves one adapter.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fet.speaker.R;

import java.util.List;

/**
 * TICHOME Mini引导界面视图数据
 */

public class TichomeMiniLightDataGenerator extends LightDataGenerator{

    @Override
    public List<View> generateDataSet(Context context) {
        LayoutInflater light = LayoutInflater.from(context);
        // A null root leaves each view detached and ready for the pager's addView; the root layout
        // parameters from the XML are not applied.
        View light1 = light.inflate(R.layout.layout_light_mini_tutor1, null);
        View light2 = light.inflate(R.layout.layout_light_mini_tutor2, null);
        View light3 = light.inflate(R.layout.layout_light_mini_tutor3, null);
        View light4 = light.inflate(R.layout.layout_light_mini_tutor4, null);
        mDataSet.add(light1);
        mDataSet.add(light2);
        mDataSet.add(light3);
        mDataSet.add(light4);
        return mDataSet;
    }
}
