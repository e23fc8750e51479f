/*
 * Sets and clears the single time-label field of a ChatAdapter.ChatTimeViewHolder. The item layout
 * must contain the time_label TextView, and unbind() may run only once.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class ChatAdapter$ChatTimeViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ChatTimeViewHolder target;

  public ChatAdapter$ChatTimeViewHolder_ViewBinding(ChatAdapter.ChatTimeViewHolder target,
      View source) {
    this.target = target;

    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ChatTimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeLabel = null;
  }
}
