/*
 * Binds the push message card's text and disable views by id and clears them on unbind; it
 * implements Unbinder directly and has no parent binding to call.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class PushMessageTemplate$ViewHolder_ViewBinding implements Unbinder {
  private PushMessageTemplate.ViewHolder target;

  public PushMessageTemplate$ViewHolder_ViewBinding(PushMessageTemplate.ViewHolder target,
      View source) {
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.display_text, "field 'textTv'", TextView.class);
    target.disableTv = Utils.findRequiredViewAsType(source, R.id.disable, "field 'disableTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PushMessageTemplate.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
    target.disableTv = null;
  }
}
