/*
 * Binds news entries into rows showing title, first tag, source, formatted publish time and a
 * rounded preview of the first image, and opens the article page in BrowserActivity on tap. The
 * Glide transformations are built once in the constructor and reused for every row. Rows are
 * recycled, so tag and time visibility is set on both branches.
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
import com.torsazo.assistant.engine.answer.data.NewsData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;
import com.torsazo.assistant.util.TimeToolUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsListAdapter extends ListClientDataAdapter<NewsData.Entry, NewsListAdapter.ViewHolder> {

  public NewsListAdapter(Context context, NewsData.Entry[] entries) {
    super(context, entries);
    mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    mCenterCrop = new CenterCrop();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_template_news_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    final NewsData.Entry newsEntry = mItems[position];
    holder.titleView.setText(newsEntry.getTitle());
    // A null or empty tag array hides the tag; otherwise only the first tag is shown.
    if (newsEntry.getTags() == null || newsEntry.getTags().length <= 0) {
      holder.tagView.setVisibility(View.GONE);
    } else {
      holder.tagView.setVisibility(View.VISIBLE);
      holder.tagView.setText(newsEntry.getTags()[0]);
    }
    holder.sourceView.setText(newsEntry.getSource());
    // A zero or negative time hides the view. The value is multiplied by 1000L, so the product is
    // computed as a long, e.g. 1 becomes 1000 before formatting.
    if (newsEntry.getPublishTime() > 0) {
      holder.timeView.setVisibility(View.VISIBLE);
      holder.timeView.setText(TimeToolUtils.formatTime(mContext, newsEntry.getPublishTime() * 1000L));
    } else {
      holder.timeView.setVisibility(View.GONE);
    }

    // Only the first image URL is used, center-cropped and rounded with the default drawable as
    // placeholder and error; no images loads the default drawable with rounding only.
    if (newsEntry.getImageUrls() != null && newsEntry.getImageUrls().length > 0) {
      Glide.with(mContext).asBitmap().load(newsEntry.getImageUrls()[0]).placeholder(R.drawable.news_default)
          .error(R.drawable.news_default).transform(mCenterCrop, mRoundedCorners).into(holder.previewImage);
    } else {
      Glide.with(mContext).asBitmap().load(R.drawable.news_default).transform(mRoundedCorners).into(holder.previewImage);
    }
    // The listener is replaced on each bind so a recycled row opens its current entry.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BrowserActivity.start(mContext, newsEntry.getWebPageUrl());
      }
    });
  }

  private RoundedCornersTransformation mRoundedCorners;
  private CenterCrop mCenterCrop;

  public static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    public TextView titleView;
    @BindView(R.id.preview)
    public ImageView previewImage;
    @BindView(R.id.tag)
    public TextView tagView;
    @BindView(R.id.time)
    public TextView timeView;
    @BindView(R.id.source)
    public TextView sourceView;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
