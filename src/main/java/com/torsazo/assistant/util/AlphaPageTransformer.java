/*
 * Scales each ViewPager page up to 1.05 and fades its equalizer_mode label between half and full
 * opacity, by how close the page sits to the centre, pivoting on the page's middle.
 */
package com.torsazo.assistant.util;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.R;

public class AlphaPageTransformer extends BasePageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor = 1.05f;
        if (position < - 1) { // [-Infinity, -1]
            position = -1;
        } else if (position > 1) { // (1, +Infinity]
            position = 1;
        }

        // Centre weight: position 0 gives 1 and ±1 gives 0, e.g. position -0.4 gives 0.6, so alpha
        // 0.8 and scale 1.03.
        float absPos = position >= 0 ? (1 - position) : (position + 1);

        float alpha = 0.5f + (absPos * 0.5f);
        float scale = 1 + (scaleFactor - 1) * absPos;

        float pageWidth = page.getWidth() * page.getScaleX();

        page.setPivotX(pageWidth / 2);
        page.setPivotY((float) page.getHeight() / 2);

        page.setScaleX(scale);
        page.setScaleY(scale);

        TextView text = (TextView) page.findViewById(R.id.equalizer_mode);
        if (text != null) {
            text.setAlpha(alpha);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
