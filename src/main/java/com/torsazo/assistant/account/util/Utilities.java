/*
 * Static view helpers: two switch a text view between an enabled and a disabled look, each with
 * its own colours and backgrounds, and one stops system font scaling for the app.
 */
package com.torsazo.assistant.account.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.torsazo.assistant.account.R;

public class Utilities {
    public static void setBtnEnabled(Context context, TextView v, boolean status) {
        if (status) {
            v.setEnabled(true);
            v.setTextColor(context.getResources().getColor(R.color.text_enable));
            v.setBackgroundResource(R.drawable.bg_shape_red);
        } else {
            v.setEnabled(false);
            v.setTextColor(context.getResources().getColor(R.color.text_disable));
            v.setBackgroundResource(R.drawable.bg_disable_red);
        }
    }

    /**
     * Enabled uses colorPrimary text on the white background; disabled uses the same text colour
     * as setBtnEnabled but the white disabled background.
     */
    public static void setBtnEnabledForBackIsRed(Context context, TextView v, boolean status) {
        if (status) {
            v.setEnabled(true);
            v.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            v.setBackgroundResource(R.drawable.bg_shape_white);
        } else {
            v.setEnabled(false);
            v.setTextColor(context.getResources().getColor(R.color.text_disable));
            v.setBackgroundResource(R.drawable.bg_disable_white);
        }
    }

    public static void lockAppTextSize(final Context context) {
        // A null context does nothing.
        if (context != null) {
            Resources res = context.getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            // With scaledDensity equal to density, sp sizes render like dp, so the user's
            // font-size setting no longer enlarges text in views sized after this call.
            metrics.scaledDensity = metrics.density;
        }
    }

}
