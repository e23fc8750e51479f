/*
 * Shows a bus answer as a card with an optional map picture above a list of city-transport entries
 * drawn by CityTransportListAdapter. onBindData takes the URL of the first entry. When that URL is
 * present, Glide loads the image center-cropped and then corner-rounded. When it is empty, the
 * picture is hidden. The card uses the POI navigation layout, and createDataMeta turns on the list
 * header.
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
import com.torsazo.assistant.engine.answer.data.BusData;
import com.torsazo.assistant.engine.answer.data.CityTransportData;
import com.torsazo.assistant.engine.answer.data.ClientDataParams;
import com.torsazo.assistant.ui.main.voice.template.adapter.CityTransportListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BusTemplate
        extends ClientDataTemplate<CityTransportData.Entry, ClientDataParams<CityTransportData.Entry>,
        BusData, BusTemplate.ViewHolder> {
    private RoundedCornersTransformation mRoundedCorners;
    private CenterCrop mCenterCrop;

    public BusTemplate(Context ctx, OnlineAnswer answer) {
        super(ctx, answer);
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(
                ctx,
                ctx.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius),
                2);
        mCenterCrop = new CenterCrop();
    }

    @Override
    protected ClientDataTemplate.ClientDataMeta createDataMeta() {
        ClientDataTemplate.ClientDataMeta dataMeta = super.createDataMeta();
        dataMeta.hasListHeader = true;
        return dataMeta;
    }

    @Override
    protected BusTemplate.ViewHolder onCreateViewHolder(View view) {
        return new BusTemplate.ViewHolder(view);
    }

    @Override
    protected ListClientDataAdapter createAdapter(CityTransportData.Entry[] entries) {
        return new CityTransportListAdapter(mContext, entries);
    }

    @Override
    protected void onBindData(BusTemplate.ViewHolder holder, BusData data) {
        super.onBindData(holder, data);
        // Only the first entry's URL is read, so the entries array must be non-null and hold at
        // least one entry.
        String url = data.params.getEntries()[0].getUrl();
        if (!TextUtils.isEmpty(url)) {
            holder.mapPicture.setVisibility(View.VISIBLE);
            // The placeholder is shown while loading, and the same drawable is shown on failure.
            // The transforms run in order, so the corners are rounded on the already-cropped
            // bitmap.
            Glide.with(mContext).asBitmap()
                    .load(url)
                    .placeholder(R.drawable.poi_map_placeholder)
                    .error(R.drawable.poi_map_placeholder)
                    .transform(mCenterCrop, mRoundedCorners)
                    .into(holder.mapPicture);
        } else {
            // GONE rather than INVISIBLE, so the missing picture leaves no empty space.
            holder.mapPicture.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTemplateLayout() {
        // This layout must contain the map_picture id, because the binding requires it.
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
