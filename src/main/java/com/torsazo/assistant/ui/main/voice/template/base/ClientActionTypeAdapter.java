/*
 * Turns an online answer into its client action object for template binding, and rejects a null
 * answer through the precondition check before reading it.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.main.voice.adapter.FlattenTypeAdapter;

/**
 * Client Action 数据转换
 */
public class ClientActionTypeAdapter implements FlattenTypeAdapter<OnlineAnswer> {
  @Override
  public Object getData(OnlineAnswer answer) {
    Preconditions.checkNotNull(answer);
    return answer.getClientAction();
  }
}
