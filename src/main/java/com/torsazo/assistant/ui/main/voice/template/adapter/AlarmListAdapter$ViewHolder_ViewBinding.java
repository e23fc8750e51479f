/*
 * Binds an alarm row's time text, label text and on/off switch onto an AlarmListAdapter ViewHolder
 * from the inflated row, and nulls the three fields again in unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

public class AlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmListAdapter.ViewHolder target;

  public AlarmListAdapter$ViewHolder_ViewBinding(AlarmListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", TextView.class);
    // The active id must hold the project's SwitchButton, or this lookup fails.
    target.activeView = Utils.findRequiredViewAsType(source, R.id.active, "field 'activeView'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    AlarmListAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran once, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.labelView = null;
    target.activeView = null;
  }
}
