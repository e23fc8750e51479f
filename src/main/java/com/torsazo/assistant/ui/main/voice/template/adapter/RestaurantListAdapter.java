/*
 * Shows restaurant entries as list rows with a title, tag, distance, star score, price text, a row
 * of small label badges and a rounded preview image; tapping a row opens the entry's web page.
 * onCreateViewHolder inflates the item layout into a ViewHolder whose fields are filled by the
 * generated binding. onBindViewHolder reads the entry at that position from mItems and pushes it
 * into those fields. Image transformations are built once in the constructor and reused for every
 * row, while label badges are rebuilt from scratch on each bind by addLabels and getLabelView.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.RestaurantData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import timber.log.Timber;

public class RestaurantListAdapter extends ListClientDataAdapter<RestaurantData.Entry, RestaurantListAdapter.ViewHolder> {
    private CenterCrop mCenterCrop;
    private RoundedCornersTransformation mRoundedCorners;

    public RestaurantListAdapter(Context context, RestaurantData.Entry[] items) {
        super(context, items);
        // The corner radius is the card image dimension in pixels. This transformation and the
        // CenterCrop below are built once and reused by every image load in onBindViewHolder.
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();
    }

    private void addLabels(LinearLayout labelsView, int[] labels) {
        // Rows are recycled, so badges from the previous entry must be cleared first; without this
        // they would pile up across binds. Null or empty labels leave the container empty.
        labelsView.removeAllViews();

        if (labels == null || labels.length <= 0) {
            return;
        }

        int size = labelsView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.restaurant_label_size);
        int margin = labelsView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.restaurant_label_margin);
        // Each badge is a size-by-size square with a left margin. Values that getLabelView does
        // not know yield null and are skipped, so labels {1, 3, 8} add only two badges.
        for (int label : labels) {
            TextView labelView = getLabelView(labelsView.getContext(), label);
            if (labelView != null) {
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(size, size);
                layoutParams.leftMargin = margin;
                labelsView.addView(labelView, layoutParams);
            }
        }
    }

    /**
     * Builds the badge view for a label type, or returns null for an unsupported type.
     */
    private TextView getLabelView(Context context, int labelType) {
        TextView labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setIncludeFontPadding(false);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.common_text_size_s1));
        // Text is opaque white (ARGB 0xffffffff) drawn over the background drawable chosen for the
        // type.
        labelView.setTextColor(0xffffffff);

        // Only the exact values 1, 2, 4 and 8 match. Any other value, including a sum such as 3,
        // is logged at debug level and returns null, discarding the styled TextView.
        switch (labelType) {
            case 1:
                labelView.setText(R.string.restaurant_label_ding);
                labelView.setBackgroundResource(R.drawable.restaurant_label_cu_bg);
                break;
            case 2:
                labelView.setText(R.string.restaurant_label_hui);
                labelView.setBackgroundResource(R.drawable.restaurant_label_hui_bg);
                break;
            case 4:
                labelView.setText(R.string.restaurant_label_tuan);
                labelView.setBackgroundResource(R.drawable.restaurant_label_tuan_bg);
                break;
            case 8:
                labelView.setText(R.string.restaurant_label_wai);
                labelView.setBackgroundResource(R.drawable.restaurant_label_wai_bg);
                break;
            default:
                Timber.tag("Restaurant").d("label " + labelType + " not support");
                return null;
        }

        return labelView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.layout_template_restaurant_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The base class binding runs before this row's fields are filled.
        super.onBindViewHolder(holder, position);

        final RestaurantData.Entry entry = mItems[position];
        holder.titleView.setText(entry.getTitle());
        holder.tagView.setText(entry.getTag());
        holder.distanceView.setText(entry.getDistance());
        holder.scoreBar.setRating(entry.getScore());
        holder.priceView.setText(entry.getPriceInfo());
        addLabels(holder.labelsView, entry.getLabels());
        // The placeholder shows while loading, and the same drawable replaces a failed load.
        // CenterCrop runs before the rounded corners so the corners are cut on the final cropped
        // frame.
        Glide.with(mContext).asBitmap().load(entry.getImageUrl()).placeholder(R.drawable.restaurant_default_preview)
                .error(R.drawable.restaurant_default_preview)
                .transform(mCenterCrop, mRoundedCorners)
                .into(holder.previewImage);
        // Each bind replaces the recycled row's listener with one that captures this bind's entry,
        // so a tap acts on the item now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page opens and the click is tracked.
                BrowserActivity.start(mContext, entry.getWebPageUrl());
                trackEntryClick(entry.getID());
            }
        });
    }

    /**
     * Fields are public and are filled by the generated binding class, which looks each one up by
     * its annotated ID.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        public TextView titleView;

        @BindView(R.id.preview)
        public ImageView previewImage;

        @BindView(R.id.tag)
        public TextView tagView;

        @BindView(R.id.price)
        public TextView priceView;

        @BindView(R.id.distance)
        public TextView distanceView;

        @BindView(R.id.score)
        public RatingBar scoreBar;

        @BindView(R.id.labels)
        public LinearLayout labelsView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
