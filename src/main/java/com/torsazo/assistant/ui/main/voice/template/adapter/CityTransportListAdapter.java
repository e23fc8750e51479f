/*
 * Shows an array of city transport entries as a list of rows, one for each entry, with the line
 * name, the start and end stations and their times. Rows are inflated from one layout, and their
 * views are reached through ViewHolder fields that the matching binding class fills. Tapping a row
 * turns that row's entry into JSON and opens the traffic detail screen with it.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.google.gson.Gson;
import com.torsazo.assistant.engine.answer.data.CityTransportData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.traffic.TrafficDetailActivity;

public class CityTransportListAdapter extends ListClientDataAdapter<CityTransportData.Entry,
        CityTransportListAdapter.ViewHolder> {
    /**
     * One Gson instance is kept for the adapter and reused by every row's click handler.
     */
    private Gson gson = new Gson();
    public CityTransportListAdapter(Context context, CityTransportData.Entry[] items) {
        super(context, items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater
                .inflate(R.layout.layout_template_traffic_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // entry is final so the click listener below captures this row's own data. mItems is
        // indexed directly, so position must fall within the array.
        final CityTransportData.Entry entry = mItems[position];
        holder.title.setText(entry.getLineName());
        holder.start.setText(entry.getStartStation());
        holder.end.setText(entry.getEndStation());
        holder.startTime.setText(entry.getStartTime());
        holder.endTime.setText(entry.getEndTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TrafficDetailActivity.class);
                // The whole entry travels as a JSON string under the key data, so the receiving
                // screen must parse it back into the same entry shape.
                intent.putExtra("data",gson.toJson(entry));
                mContext.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.start)
        TextView start;
        @BindView(R.id.end)
        TextView end;
        @BindView(R.id.start_time)
        TextView startTime;
        @BindView(R.id.end_time)
        TextView endTime;
        @BindView(R.id.price)
        TextView price;
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
