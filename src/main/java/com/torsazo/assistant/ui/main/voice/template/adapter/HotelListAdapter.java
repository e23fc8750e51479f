/*
 * Turns an array of hotel entries into list rows showing a rounded preview image, title, optional
 * score, star tag, a combined district and distance line, and an optional price, and opens the
 * entry's web page on tap. The constructor builds the Glide transformations once so every bind
 * reuses them. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from
 * mItems at the row's position. Rows are recycled, so each optional view has its visibility set on
 * both branches.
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
import com.torsazo.assistant.engine.answer.data.HotelData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HotelListAdapter extends ListClientDataAdapter<HotelData.Entry, HotelListAdapter.ViewHolder> {

  public HotelListAdapter(Context context, HotelData.Entry[] entries) {
    super(context, entries);
    // The radius is a dimension resource converted to pixels, and this one transformation object
    // is shared by all rows.
    mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    mCenterCrop = new CenterCrop();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_template_hotel_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    final HotelData.Entry hotelEntry = mItems[position];

    String imageUrl = hotelEntry.getImageUrl();
    // A null or empty URL loads the default drawable with rounding only; a real URL is
    // center-cropped and then rounded, and shows the same default drawable while loading or on
    // error.
    if (TextUtils.isEmpty(imageUrl)) {
      Glide.with(mContext).asBitmap().load(R.drawable.restaurant_default_preview).transform(mRoundedCorners).into(holder.preview);
    } else {
      Glide.with(mContext).asBitmap().load(imageUrl).placeholder(R.drawable.restaurant_default_preview).error(R.drawable.restaurant_default_preview)
          .transform(mCenterCrop, mRoundedCorners).into(holder.preview);
    }
    holder.title.setText(hotelEntry.getTitle());
    // Exactly 0.0f counts as no score and hides the view; any other value is formatted through
    // hotel_score.
    if (hotelEntry.getScore() == 0.0f) {
      holder.score.setVisibility(View.GONE);
    } else {
      holder.score.setVisibility(View.VISIBLE);
      holder.score.setText(mContext.getString(R.string.hotel_score, hotelEntry.getScore()));
    }
    holder.tag.setText(hotelEntry.getStar());

    String district = hotelEntry.getDistrict();
    String areaTag = hotelEntry.getAreaTag();
    String distance = hotelEntry.getDistance();
    // When the raw distance is ">5km" it is not shown, and district is merged with the area tag
    // instead. For example, district "A" with tag "B" gives hotel_distance_area(A, B), an empty
    // district gives just "B", and an empty tag keeps "A". Otherwise a non-empty distance is
    // merged with the district in the same way, and an empty distance leaves the district as it
    // is.
    if (">5km".equals(hotelEntry.getDistance())) {
      if (TextUtils.isEmpty(district)) {
        district = areaTag;
      } else {
        if (!TextUtils.isEmpty(areaTag)) {
          district = mContext.getString(R.string.hotel_distance_area, district, areaTag);
        }
      }
    } else {
      if (!TextUtils.isEmpty(distance)) {
        if (TextUtils.isEmpty(district)) {
          district = distance;
        } else {
          district = mContext.getString(R.string.hotel_distance_area, district, distance);
        }
      }
    }
    holder.distanceArea.setText(district);

    String priceInfo = hotelEntry.getPriceInfo();
    if (!TextUtils.isEmpty(priceInfo)) {
      // The money symbol and plus-sign strings are stripped so only the number remains, and a
      // result of exactly "0" is treated as no price.
      priceInfo = priceInfo.replace(mContext.getString(R.string.money_symbol), "");
      priceInfo = priceInfo.replace(mContext.getString(R.string.hotel_plus), "");
      if (!TextUtils.equals("0", priceInfo)) {
        handlePriceVisibility(holder, View.VISIBLE);
        holder.price.setText(priceInfo);
      } else {
        handlePriceVisibility(holder, View.GONE);
      }
    } else {
      handlePriceVisibility(holder, View.GONE);
    }
    // The listener is replaced on every bind, so a recycled row opens the entry it currently
    // shows; hotelEntry is final so the anonymous class can capture it.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BrowserActivity.start(mContext, hotelEntry.getWebPageUrl());
        trackEntryClick(hotelEntry.getId());
      }
    });
  }

  /**
   * Price, prefix and suffix are always shown or hidden together.
   */
  private void handlePriceVisibility(ViewHolder holder, int visibility) {
    holder.price.setVisibility(visibility);
    holder.pricePrefix.setVisibility(visibility);
    holder.priceSuffix.setVisibility(visibility);
  }

  private RoundedCornersTransformation mRoundedCorners;
  private CenterCrop mCenterCrop;

  public static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.preview)
    public ImageView preview;
    @BindView(R.id.tag)
    public TextView tag;
    @BindView(R.id.score)
    public TextView score;
    @BindView(R.id.distance_area)
    public TextView distanceArea;
    @BindView(R.id.price)
    public TextView price;
    @BindView(R.id.price_prefix)
    public TextView pricePrefix;
    @BindView(R.id.price_suffix)
    public TextView priceSuffix;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
