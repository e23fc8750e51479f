/*
 * Displays a subway answer as a card with a list header, a list of transport rows and an optional
 * map image. The client-data base class drives the card through createDataMeta, createAdapter and
 * onBindData. The two Glide transformations are built once in the constructor and reused on every
 * bind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.CityTransportData;
import com.torsazo.assistant.engine.answer.data.ClientDataParams;
import com.torsazo.assistant.engine.answer.data.SubwayData;
import com.torsazo.assistant.ui.main.voice.template.adapter.CityTransportListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SubwayTemplate extends ClientDataTemplate<CityTransportData.Entry, ClientDataParams<CityTransportData.Entry>, SubwayData, SubwayTemplate.ViewHolder> {

    /**
     * Created once with the card image radius dimension and shared by every image load on this
     * template.
     */
    private RoundedCornersTransformation mRoundedCorners;
    private CenterCrop mCenterCrop;

    public SubwayTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(
                context, context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius), 2);
        mCenterCrop = new CenterCrop();
    }

    /**
     * Starts from the base metadata and only turns on the list header, so every other default is
     * kept.
     */
    @Override
    protected ClientDataMeta createDataMeta() {
        ClientDataMeta meta = super.createDataMeta();
        meta.hasListHeader = true;
        return meta;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected ListClientDataAdapter createAdapter(CityTransportData.Entry[] entries) {
        return new CityTransportListAdapter(mContext, entries);
    }

    @Override
    protected void onBindData(ViewHolder holder, SubwayData subwayData) {
        // The base binding runs first, so the shared card parts and the list are in place before
        // the map image is handled.
        super.onBindData(holder, subwayData);
        // Only the first entry's URL is read, and the array is indexed without a length check, so
        // params must hold at least one entry.
        String picUrl = subwayData.params.getEntries()[0].getUrl();
        // A null or empty URL hides the image with GONE, so it takes no space. Otherwise the image
        // is set to VISIBLE again, which matters when a recycled holder was hidden by an earlier
        // bind.
        if (!TextUtils.isEmpty(picUrl)) {
            holder.mapPicture.setVisibility(View.VISIBLE);
            // The center crop is applied before the rounded corners. The same placeholder drawable
            // shows while the image loads and also when the load fails.
            Glide.with(mContext).asBitmap()
                    .load(picUrl)
                    .placeholder(R.drawable.poi_map_placeholder)
                    .error(R.drawable.poi_map_placeholder)
                    .transform(mCenterCrop, mRoundedCorners)
                    .into(holder.mapPicture);
        } else {
            holder.mapPicture.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_poi_navi;
    }

    static class ViewHolder extends ClientDataTemplate.ViewHolder {
        @BindView(R.id.map_picture)
        ImageView mapPicture;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
