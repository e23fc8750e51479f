/*
 * View helpers: add divider decorations to a RecyclerView from drawable resources, show or hide a
 * TextView according to its text, convert dp and sp to whole pixels, switch on marquee scrolling,
 * and fix the text scale.
 */
package com.torsazo.assistant.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.widget.DividerItemDecoration;

import timber.log.Timber;

public class UiUtils {

    /**
     * Passes 1 as the second DividerItemDecoration argument here, and 0 in addVerticalDivider.
     * Each call adds one more decoration, so two calls on one list draw two dividers.
     */
    public static void addHorizontalDivider(Context context, RecyclerView list,
                                            boolean showStartDivider) {
        Drawable dividerLine = ContextCompat.getDrawable(context,
                R.drawable.common_divider_horizontal);
        // If the drawable is missing, an error is logged and the list is left unchanged.
        if (dividerLine != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
            itemDecoration.setDrawable(dividerLine);
            itemDecoration.showStartDivider(showStartDivider);
            list.addItemDecoration(itemDecoration);
        } else {
            Timber.tag("UiUtils").e("failed to get divider drawable");
        }
    }

    public static void addVerticalDivider(Context context, RecyclerView list) {
        Drawable dividerLine = ContextCompat.getDrawable(context, R.drawable
                .common_divider_vertical);
        if (dividerLine != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 0);
            itemDecoration.setDrawable(dividerLine);
            list.addItemDecoration(itemDecoration);
        } else {
            Timber.tag("UiUtils").e("failed to get divider drawable");
        }
    }

    /**
     * On null or empty text the view is hidden and keeps its old text.
     */
    public static void bindData(TextView view, String val) {
        if (!TextUtils.isEmpty(val)) {
            view.setText(val);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The cast cuts the fraction. For example, 1.5 dp at density 2.625 is 3.9375, which gives 3
     * px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static void setMarquee(TextView view) {
        if (view != null) {
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setSingleLine(true);
            // The marquee scrolls only while the view is selected, and focusability lets it keep
            // scrolling. A null view is ignored.
            view.setSelected(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }
    public static void lockAppTextSize(Context context){
        // 禁止字体的大小改变。
        if(context!=null){
            DisplayMetrics metrics= context.getResources().getDisplayMetrics();
            // Setting scaledDensity equal to density makes sp equal dp on this DisplayMetrics
            // object, so sp2px after this ignores the user's font scale.
            metrics.scaledDensity=metrics.density;
        }
    }
}
