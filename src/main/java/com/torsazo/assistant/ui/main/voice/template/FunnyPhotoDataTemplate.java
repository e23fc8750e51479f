/*
 * Shows a funny-photo list answer by plugging FunnyPhotoListAdapter into the generic list
 * template. createAdapter wraps the given entries array, together with the context, in that
 * adapter.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.FunnyPhotoData;
import com.torsazo.assistant.ui.main.voice.template.adapter.FunnyPhotoListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

public class FunnyPhotoDataTemplate extends
    ListClientDataTemplate<FunnyPhotoData.Entry, FunnyPhotoData> {

  public FunnyPhotoDataTemplate(Context context,
      OnlineAnswer data) {
    super(context, data);
  }
  @Override
  protected ListClientDataAdapter createAdapter(FunnyPhotoData.Entry[] entries) {
    return new FunnyPhotoListAdapter(mContext,entries);
  }
}
