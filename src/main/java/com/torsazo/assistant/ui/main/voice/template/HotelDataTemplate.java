package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.HotelData;
import com.torsazo.assistant.ui.main.voice.template.adapter.HotelListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

/**
 * Shows a hotel list answer through the generic list template; createAdapter wraps the given hotel
 * entries, together with the context, in HotelListAdapter.
 */
public class HotelDataTemplate extends
    ListClientDataTemplate<HotelData.Entry, HotelData> {
  public HotelDataTemplate(Context context, OnlineAnswer data) {
    super(context, data);
  }

  @Override
  protected ListClientDataAdapter createAdapter(HotelData.Entry[] entries) {
    return new HotelListAdapter(mContext, entries);
  }
}
