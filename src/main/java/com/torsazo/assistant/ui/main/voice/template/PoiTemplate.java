/*
 * Shows place results as a list card with a header and an optional map image. The client-data base
 * class builds the list; this class turns the header on, adds the map picture with center crop and
 * rounded corners, and passes the answer's source id to the row adapter. The source id is read
 * once in the constructor and reused for every adapter it creates.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.ClientDataParams;
import com.torsazo.assistant.engine.answer.data.PoiData;
import com.torsazo.assistant.ui.main.voice.template.adapter.PoiEntryListAdapater;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Poi template.
 */
public class PoiTemplate extends
        ClientDataTemplate<PoiData.Entry, ClientDataParams<PoiData.Entry>, PoiData, PoiTemplate.ViewHolder> {

    static class ViewHolder extends ClientDataTemplate.ViewHolder {
        @BindView(R.id.map_picture)
        ImageView mapPicture;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private CenterCrop mCenterCrop;
    private RoundedCornersTransformation mRoundedCorners;
    private String mSource;

    public PoiTemplate(Context context, OnlineAnswer data) {
        super(context, data);
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius),
                2);
        mCenterCrop = new CenterCrop();
        // When the answer has no client data, an empty source id is used.
        mSource = data.getClientData() != null ? data.getClientData().sourceId : "";
    }

    @Override
    protected ClientDataMeta createDataMeta() {
        // Starts from the base metadata and changes only the list header flag.
        ClientDataMeta meta = super.createDataMeta();
        meta.hasListHeader = true;
        return meta;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected ListClientDataAdapter createAdapter(PoiData.Entry[] entries) {
        return new PoiEntryListAdapater(mContext, entries, mSource);
    }

    @Override
    protected void onBindData(ViewHolder holder, PoiData data) {
        // The base class binds the list first; this method then handles the map.
        super.onBindData(holder, data);
        final String mapUrl = data.params.getLocationMapUrl();
        // Only a null URL hides the picture; any other value sets it visible again, so a recycled
        // holder that hid it shows it once more.
        if (mapUrl == null) {
            holder.mapPicture.setVisibility(View.GONE);
        } else {
            holder.mapPicture.setVisibility(View.VISIBLE);
            // Loads with the template's context rather than the row view's; the map placeholder
            // also serves as the error image.
            Glide.with(mContext).asBitmap()
                    .load(mapUrl)
                    .placeholder(R.drawable.poi_map_placeholder)
                    .error(R.drawable.poi_map_placeholder)
                    .transform(mCenterCrop, mRoundedCorners)
                    .into(holder.mapPicture);
        }
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_poi_navi;
    }

}
