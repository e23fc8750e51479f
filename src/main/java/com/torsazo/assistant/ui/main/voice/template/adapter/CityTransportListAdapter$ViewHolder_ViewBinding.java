/*
 * Connects a CityTransportListAdapter.ViewHolder to the views inside one inflated item layout and
 * later releases them. The constructor looks up six text views by id and stores them in the
 * holder's fields. unbind clears the same fields and may run only once for each binding.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CityTransportListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CityTransportListAdapter.ViewHolder target;

  public CityTransportListAdapter$ViewHolder_ViewBinding(CityTransportListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed, so construction throws if the source has no view with
    // that id or the view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.start, "field 'start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.end, "field 'end'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.end_time, "field 'endTime'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    CityTransportListAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call stops here instead of clearing a
    // holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.start = null;
    target.end = null;
    target.startTime = null;
    target.endTime = null;
    target.price = null;
  }
}
