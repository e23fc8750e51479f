/*
 * Binds the countdown card's holder fields to views looked up by layout id, failing if any id is
 * missing or, for the three text views, not a TextView. The parent binding runs first so the base
 * holder fields are filled before these. unbind nulls these fields before the parent clears its
 * own.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class CountDownTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CountDownTemplate.ViewHolder target;

  public CountDownTemplate$ViewHolder_ViewBinding(CountDownTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.desc = Utils.findRequiredView(source, R.id.desc, "field 'desc'");
    target.countdownTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'countdownTime'", TextView.class);
    target.keep = Utils.findRequiredViewAsType(source, R.id.keep, "field 'keep'", TextView.class);
    target.modify = Utils.findRequiredViewAsType(source, R.id.modify, "field 'modify'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    CountDownTemplate.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.countdownTime = null;
    target.keep = null;
    target.modify = null;
    target.divider = null;

    super.unbind();
  }
}
