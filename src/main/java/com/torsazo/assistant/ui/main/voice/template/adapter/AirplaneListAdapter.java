/*
 * Renders one row per AirplaneData entry in the shared transport item layout. Each row shows
 * departure and arrival time and station, duration, transfer, price, seat or discount info and
 * name. Every bind also attaches a click listener that opens the entry's web page in
 * BrowserActivity. There is no cap on rows; the count comes from ListClientDataAdapter.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.AirplaneData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

public class AirplaneListAdapter extends ListClientDataAdapter<AirplaneData.Entry,
        AirplaneListAdapter.ViewHolder> {

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.transport_from_time)
        TextView fromTime;
        @BindView(R.id.transport_from_station)
        TextView fromStation;
        @BindView(R.id.transport_duration)
        TextView duration;
        @BindView(R.id.transport_transfer_info)
        TextView transferInfo;
        @BindView(R.id.transport_to_time)
        TextView toTime;
        @BindView(R.id.transport_to_station)
        TextView toStation;
        @BindView(R.id.transport_price_info)
        TextView priceInfo;
        @BindView(R.id.transport_seat_type)
        TextView discountInfo;
        @BindView(R.id.transport_name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public AirplaneListAdapter(Context context, AirplaneData.Entry[] items) {
        super(context, items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.layout_template_transport_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base bind runs first, so the listener and texts set below take effect after it, and
        // the click listener replaces any one already on itemView.
        super.onBindViewHolder(holder, position);
        // Declared final so the anonymous listener can capture it; each bind captures the entry
        // now at this position, so a recycled row opens its latest entry's page.
        final AirplaneData.Entry entry = mItems[position];
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(entry.getWebPageUrl())) {
                    BrowserActivity.start(view.getContext(), entry.getWebPageUrl());

                }
            }
        });
        holder.fromTime.setText(entry.getFromTime());
        holder.fromStation.setText(entry.getFromStation());
        // The letters h and m in the duration are replaced by the localized unit strings, so
        // "2h15m" shows as "2", unit_hours, "15", unit_minutes; getDuration must not return null
        // or replace throws.
        holder.duration.setText(entry.getDuration().replace("h",
                mContext.getString(R.string.unit_hours)).replace("m",
                mContext.getString(R.string.unit_minutes)));
        holder.toTime.setText(entry.getToTime());
        holder.toStation.setText(entry.getToStation());
        holder.transferInfo.setText(entry.getTransferInfo());
        String price = entry.getPriceInfo();
        // A null price clears the view's text. A non-null price has the currency symbol stripped.
        if (price != null) {
            // Every occurrence of the money_symbol string is removed, not only a leading one.
            holder.priceInfo.setText(price.replace(mContext.getString(R.string.money_symbol), ""));
        } else {
            holder.priceInfo.setText(null);
        }
        holder.discountInfo.setText(entry.getDiscountInfo());
        holder.name.setText(entry.getName());
        // The name is forced visible on every bind, whatever the layout declares.
        holder.name.setVisibility(View.VISIBLE);
    }

}
