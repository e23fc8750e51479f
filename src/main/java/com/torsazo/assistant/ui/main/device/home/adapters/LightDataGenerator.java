/*
 * Base for the tutorial page builders: a subclass inflates its pages into the shared mDataSet list
 * and returns that same list.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TICHOME Mini引导界面和Tichome引导界面视图数据
 */

public abstract class LightDataGenerator {

    protected List<View> mDataSet;

    public LightDataGenerator() {
        mDataSet = new ArrayList<>();
    }

    public abstract List<View> generateDataSet(Context context);
}
