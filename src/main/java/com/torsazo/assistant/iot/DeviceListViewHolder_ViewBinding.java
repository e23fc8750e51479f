/*
 * Assigns the row holder's five views by id lookup in the row view and sets them to null on
 * unbind. It implements Unbinder directly, so there is no base binding to call.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeviceListViewHolder_ViewBinding implements Unbinder {
  private DeviceListViewHolder target;

  public DeviceListViewHolder_ViewBinding(DeviceListViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.desc, "field 'desc'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.more, "field 'more'", ImageView.class);
    target.check = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.check, "field 'check'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceListViewHolder target = this.target;
    // Unbinding twice throws; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.desc = null;
    target.more = null;
    target.check = null;
  }
}
