/*
 * Finds the title, distance, address and navigation views of a navigation row and stores them in a
 * NavigationEntryListAdapater.ViewHolder, then clears them in unbind. Each lookup throws if the id
 * is missing or the view is not a TextView.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NavigationEntryListAdapater$ViewHolder_ViewBinding implements Unbinder {
  private NavigationEntryListAdapater.ViewHolder target;

  public NavigationEntryListAdapater$ViewHolder_ViewBinding(NavigationEntryListAdapater.ViewHolder target,
      View source) {
    this.target = target;

    // title is resolved through butterknife.R; the rest use com.torsazo.assistant.R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.distance, "field 'distance'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.address, "field 'address'", TextView.class);
    target.navigation = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.navigation, "field 'navigation'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationEntryListAdapater.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.distance = null;
    target.address = null;
    target.navigation = null;
  }
}
