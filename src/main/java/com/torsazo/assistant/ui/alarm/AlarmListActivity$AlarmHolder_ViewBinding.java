/*
 * Wires the five child views of one alarm row into the matching fields of an
 * AlarmListActivity.AlarmHolder when the holder is built, and nulls them again on unbind. The
 * constructor must run before any of the holder's fields are read, and unbind can succeed only
 * once.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

public class AlarmListActivity$AlarmHolder_ViewBinding implements Unbinder {
  private AlarmListActivity.AlarmHolder target;

  public AlarmListActivity$AlarmHolder_ViewBinding(AlarmListActivity.AlarmHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has a different
    // type, and the message names the field that failed.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.subtitle, "field 'subtitle'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.status, "field 'status'", SwitchButton.class);
    target.next = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.next, "field 'next'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlarmListActivity.AlarmHolder target = this.target;
    // target is nulled on the first call, so a second unbind reaches this throw instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.subtitle = null;
    target.status = null;
    target.next = null;
  }
}
