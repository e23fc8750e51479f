/*
 * Feeds a ViewPager with one text page per name in a list; each page is inflated from a small
 * layout and styled as 15 dp white text at half opacity. The inflated view itself is the page key:
 * instantiateItem adds and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it. setData must be called before the pager asks for a count, because getCount reads the
 * list directly.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;

import java.util.List;

public class GalleryViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    List<String> mDataNames;

    public GalleryViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> data) {
        this.mDataNames = data;
    }

    /**
     * An index outside the list only logs an error and leaves the inflated text as it was.
     */
    private void setText(TextView view, int i) {
        if (i >= 0 && i < mDataNames.size()) {
            view.setText(mDataNames.get(i));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            view.setTextColor(mContext.getResources().getColor(R.color.white));
            view.setAlpha(0.5f);
        } else {
            LogUtil.e("GalleryViewPager","error get equalizer name");
        }
    }

    @Override
    public int getCount() {
        return mDataNames.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent and added to the container below, so each page is attached
        // exactly once.
        View view = View.inflate(container.getContext(), R.layout.layout_eqaulier_gallery_item, null);
        TextView textView = view.findViewById(com.torsazo.assistant.R.id.equalizer_mode);
        setText(textView,position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only View keys are removed, which matches what instantiateItem returns.
        if (object != null && (object instanceof View)) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
