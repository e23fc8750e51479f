/*
 * Builds a tutorial adapter whose pages come from the generator picked by device type: type 2
 * gives the three standard pages, and types 1 and 4 give the four mini pages.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;

/**
 * TICHOME Mini引导界面和Tichome引导界面的viewpager的Adapter工厂类
 */

public class LightTutorialAdapterFactory {

    public static LightTutorialAdapter getAdapter(Context context, int deviceType) {
        LightDataGenerator lightDataGenerator = null;

        LightTutorialAdapter mAdapter = new LightTutorialAdapter();
        // Device types 1 and 4 share the mini tutorial pages
        switch (deviceType) {
            case 2:
                lightDataGenerator = new TichomeLightDataGenerator();
                break;
            case 1:
            case 4:
                lightDataGenerator = new TichomeMiniLightDataGenerator();
                break;
            default:
                break;
        }
        // A new generator is made on each call, so its list starts empty and holds only this
        // adapter's pages.
        mAdapter.setDataSet(lightDataGenerator.generateDataSet(context));
        return mAdapter;
    }
}
