/*
 * Shows point-of-interest entries as rows with a numbered title, a distance and an address, plus a
 * call view that appears only when the entry has a phone number. The constructor passes the
 * entries to the base adapter and keeps the given source string. onCreateViewHolder inflates the
 * poi item layout, and onBindViewHolder fills the row from mItems at its position.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.PoiData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

public class PoiEntryListAdapater extends ListClientDataAdapter<PoiData.Entry, PoiEntryListAdapater.ViewHolder> {

  public PoiEntryListAdapater(Context context, PoiData.Entry[] datas, String source) {
    super(context, datas);
    mSource = source;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_template_poi_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    PoiData.Entry entry = mItems[position];
    // Numbering starts at 1: position 2 with title "X" formats poi_title_placeholder with (3,
    // "X").
    String title = mContext.getString(R.string.poi_title_placeholder, position + 1, entry.getTitle());
    holder.title.setText(title);
    holder.distance.setText(entry.getDistance());
    holder.address.setText(entry.getAddress());
    // A null or empty phone number hides callDial. Visibility is set in both branches because a
    // recycled row may still show the previous entry's state.
    if (TextUtils.isEmpty(entry.getPhoneNumber())) {
      holder.callDial.setVisibility(View.GONE);
    } else {
      holder.callDial.setVisibility(View.VISIBLE);
      holder.callDial.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    }
  }

  static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.call_dial)
    TextView callDial;
    @BindView(R.id.navigation)
    TextView navigation;

    ViewHolder(View itemView) {
      super(itemView);
    }
  }

  private String mSource;
}
