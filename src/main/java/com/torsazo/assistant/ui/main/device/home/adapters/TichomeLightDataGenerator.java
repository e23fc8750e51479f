/*
 * Inflates the three standard tutorial layouts without a parent, so the pager can attach them, and
 * appends them in page order to the inherited list it returns.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fet.speaker.R;

import java.util.List;

/**
 * TICHOME 引导界面视图数据
 */

public class TichomeLightDataGenerator extends LightDataGenerator{

    @Override
    public List<View> generateDataSet(Context context) {
        LayoutInflater light = LayoutInflater.from(context);
        View light1 = light.inflate(R.layout.layout_light_tutor1, null);
        View light2 = light.inflate(R.layout.layout_light_tutor2, null);
        View light3 = light.inflate(R.layout.layout_light_tutor3, null);

        // Because views are appended, a second call on the same instance returns six pages.
        mDataSet.add(light1);
        mDataSet.add(light2);
        mDataSet.add(light3);
        return mDataSet;
    }
}
