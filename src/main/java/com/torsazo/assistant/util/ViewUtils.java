/*
 * Sets a TextView's text and shows it, or hides it when the text is null or empty. Also recolors a
 * menu item's title by putting a color span over its whole length.
 */
package com.torsazo.assistant.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public final class ViewUtils {
    public static void setText(TextView view, String val) {
        if (!TextUtils.isEmpty(val)) {
            view.setText(val);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void changeMenuTextColor(MenuItem item, int color) {
        // A null item or an empty title is left untouched.
        if(item ==null || TextUtils.isEmpty(item.getTitle())) return;
        SpannableString spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
        item.setTitle(spanString);
    }
}
