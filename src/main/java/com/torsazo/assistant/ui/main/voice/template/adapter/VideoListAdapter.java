/*
 * Shows a list of videos. Each row has a rounded, centre-cropped preview image loaded by Glide, a
 * title and a score line. The constructor builds the two image transformations once, and
 * onBindViewHolder reuses them for every row. Tapping a row opens the entry's web page through
 * playVideo and BrowserActivity.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.VideoData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import timber.log.Timber;

public class VideoListAdapter extends ListClientDataAdapter<VideoData.Entry, VideoListAdapter.ViewHolder> {
    /**
     * Built once in the constructor and shared by every image load, so binding a row creates no
     * new transformation objects.
     */
    private RoundedCornersTransformation mRoundedCorners;
    private CenterCrop mCenterCrop;

    public VideoListAdapter(Context context, VideoData.Entry[] items) {
        super(context, items);

        // The corner radius comes from the common_card_image_radius dimension, already converted
        // to pixels.
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_template_video_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        VideoData.Entry item = mItems[position];
        final Context context = holder.itemView.getContext();
        final String url = item.getWebPageUrl();

        // Centre-crop runs before rounding, so the corners are cut on the cropped image. The
        // default preview shows while loading and again if the load fails. Loading into the same
        // ImageView replaces any earlier request on a recycled row.
        Glide.with(context).asBitmap()
                .load(item.getImageUrl())
                .placeholder(R.drawable.video_preview_default)
                .error(R.drawable.video_preview_default)
                .transform(mCenterCrop, mRoundedCorners)
                .into(holder.preview);

        holder.title.setText(item.getTitle());
        // A null or empty score falls back to the video_no_score string.
        if (TextUtils.isEmpty(item.getScoreInfo())) {
            holder.score.setText(R.string.video_no_score);
        } else {
            holder.score.setText(item.getScoreInfo());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context and URL captured at this bind, so a recycled row opens its
                // current entry.
                playVideo(context, url);
            }
        });
    }

    /**
     * Logs the URL under the tag VideoListAdapter, then opens it in BrowserActivity as given.
     */
    private void playVideo(Context context, final String webPageUrl) {
        Timber.tag("VideoListAdapter").d("webPageUrl: " + webPageUrl);
        BrowserActivity.start(context, webPageUrl);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.preview)
        ImageView preview;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.score)
        TextView score;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
