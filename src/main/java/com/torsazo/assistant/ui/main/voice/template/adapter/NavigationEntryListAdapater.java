/*
 * Shows navigation entries as rows with a numbered title, a distance and a destination address.
 * onCreateViewHolder inflates the navi item layout, and onBindViewHolder reads the entry at the
 * row position from mItems and sets the three texts. No click listener is set here.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.NavigationData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

public class NavigationEntryListAdapater extends ListClientDataAdapter<NavigationData.Entry, NavigationEntryListAdapater.ViewHolder> {

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_template_navi_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    NavigationData.Entry entry = mItems[position];
    // Titles are numbered from 1, so position 0 with title "X" formats poi_title_placeholder with
    // (1, "X").
    String title = mContext.getString(R.string.poi_title_placeholder, position + 1, entry.getTitle());
    holder.title.setText(title);
    holder.distance.setText(entry.getDistance());
    holder.address.setText(entry.getToAddress());
  }

  protected NavigationEntryListAdapater() {
    super(null, null);
  }

  static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.navigation)
    TextView navigation;

    ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
