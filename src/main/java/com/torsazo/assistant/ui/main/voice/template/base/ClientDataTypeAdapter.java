/*
 * Turns an online answer into its client data payload for template binding, and rejects a null
 * answer through the precondition check first.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.main.voice.adapter.FlattenTypeAdapter;

/**
 * Client Data 数据转换
 */
public class ClientDataTypeAdapter implements FlattenTypeAdapter<OnlineAnswer> {
  @Override
  public Object getData(OnlineAnswer onlineAnswer) {
    Preconditions.checkNotNull(onlineAnswer);
    return  onlineAnswer.getClientData();
  }
}
