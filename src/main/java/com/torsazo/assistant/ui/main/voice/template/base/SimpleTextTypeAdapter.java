/*
 * Turns an online answer into its display text for plain-text templates; a null answer fails the
 * precondition check, and a null language output throws when it is read.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.main.voice.adapter.FlattenTypeAdapter;

/**
 * 将Display Text 转换为简单文本
 */
public class SimpleTextTypeAdapter implements FlattenTypeAdapter<OnlineAnswer> {
  @Override
  public Object getData(OnlineAnswer onlineAnswer) {
    Preconditions.checkNotNull(onlineAnswer);
    return onlineAnswer.getLanguageOutput().getDisplayText();
  }
}
