/*
 * Shows funny photo entries as cards, one for each array item. Each card has a title, up to three
 * thumbnails and a line that combines source, comment and publish time. Image transformations are
 * built once in the constructor and shared by every row's Glide load. Binding loads the first
 * images into the left, middle and right slots and clears any slot left over. It also sets a click
 * handler that opens the entry's url in BrowserActivity.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.FunnyPhotoData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;
import com.torsazo.assistant.util.TimeToolUtils;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FunnyPhotoListAdapter extends ListClientDataAdapter<FunnyPhotoData.Entry,
        FunnyPhotoListAdapter.ViewHolder> {

    /**
     * Created once for the adapter from the card image radius in resources, then reused for every
     * load instead of being rebuilt for each row.
     */
    private RoundedCornersTransformation mRoundedCorners;
    private CenterCrop mCenterCrop;

    public FunnyPhotoListAdapter(Context context, FunnyPhotoData.Entry[] items) {
        super(context, items);

        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater
                .inflate(R.layout.layout_template_funny_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final FunnyPhotoData.Entry entry = mItems[position];
        holder.title.setText(entry.getTitle());
        // Publish time is in seconds and is converted to milliseconds for formatting; for example,
        // 1500 becomes 1,500,000 ms. A value of 0 is treated as unknown and leaves the time empty.
        String time = entry.getPublishTime() == 0 ? "" :
                TimeToolUtils.formatTime(mContext,
                        TimeUnit.SECONDS.toMillis(entry.getPublishTime()));

        // Source, comment and time fill the three arguments of one format string, so that string
        // resource decides how this line is laid out.
        String sourceStr = mContext.getString(R.string.source_comments_time,
                entry.getSource(), entry.getComment(), time);
        holder.source.setText(sourceStr);

        // Slot order follows list order: image 0 goes to the left slot, image 1 to the middle and
        // image 2 to the right.
        ImageView[] images = new ImageView[]{holder.pic1eft, holder.picMid, holder.picRight};

        // Only the first three urls are loaded. Slots with no url are cleared, so a reused
        // holder does not show an older picture.
        if (entry.getImages() != null && entry.getImages().size() > 0) {
            for (int i = 0; i < Math.min(entry.getImages().size(), images.length); i++) {
                // Center crop runs before rounded corners, so the corners are cut on the cropped
                // bitmap that fills the view. The same placeholder shows while loading and after a
                // failure.
                Glide.with(mContext).asBitmap()
                        .load(entry.getImages().get(i))
                        .placeholder(R.drawable.pic_default_preview)
                        .error(R.drawable.pic_default_preview)
                        .transform(mCenterCrop, mRoundedCorners)
                        .into(images[i]);
            }
        }
        // loaded counts the slots filled above. For example, two urls give 2, so only the right
        // slot is cleared; five urls give 3, so none is cleared.
        int loaded = entry.getImages() == null ? 0
                : Math.min(entry.getImages().size(), images.length);
        for (int i = loaded; i < images.length; i++) {
            Glide.with(mContext).clear(images[i]);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entry is final, so each row's listener opens that row's own url.
                BrowserActivity.start(mContext, entry.getUrl());
            }
        });
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.pic_1eft)
        ImageView pic1eft;
        @BindView(R.id.pic_mid)
        ImageView picMid;
        @BindView(R.id.pic_right)
        ImageView picRight;
        @BindView(R.id.source)
        TextView source;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
