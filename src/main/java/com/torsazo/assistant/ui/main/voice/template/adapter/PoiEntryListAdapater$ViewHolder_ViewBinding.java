/*
 * Finds the title, distance, address, call and navigation views of a point-of-interest row and
 * stores them in a PoiEntryListAdapater.ViewHolder, then clears them in unbind. Each lookup throws
 * if the id is missing or the view is not a TextView, and a second unbind throws.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PoiEntryListAdapater$ViewHolder_ViewBinding implements Unbinder {
  private PoiEntryListAdapater.ViewHolder target;

  public PoiEntryListAdapater$ViewHolder_ViewBinding(PoiEntryListAdapater.ViewHolder target, View source) {
    this.target = target;

    // title is resolved through butterknife.R; the others use com.torsazo.assistant.R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.distance, "field 'distance'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.address, "field 'address'", TextView.class);
    target.callDial = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.call_dial, "field 'callDial'", TextView.class);
    target.navigation = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.navigation, "field 'navigation'", TextView.class);
  }

  @Override
  public void unbind() {
    PoiEntryListAdapater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.distance = null;
    target.address = null;
    target.callDial = null;
    target.navigation = null;
  }
}
