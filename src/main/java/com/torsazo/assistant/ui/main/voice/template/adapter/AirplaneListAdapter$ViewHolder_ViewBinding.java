/*
 * Fills the nine text views of a transport row on an AirplaneListAdapter ViewHolder by looking up
 * their ids in the inflated row. unbind nulls the same fields. The constructor and unbind share
 * the target field, which unbind clears so that a repeated unbind is detected.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AirplaneListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AirplaneListAdapter.ViewHolder target;

  public AirplaneListAdapter$ViewHolder_ViewBinding(AirplaneListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or not a TextView, and the quoted field
    // name appears in that error.
    target.fromTime = Utils.findRequiredViewAsType(source, R.id.transport_from_time, "field 'fromTime'", TextView.class);
    target.fromStation = Utils.findRequiredViewAsType(source, R.id.transport_from_station, "field 'fromStation'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.transport_duration, "field 'duration'", TextView.class);
    target.transferInfo = Utils.findRequiredViewAsType(source, R.id.transport_transfer_info, "field 'transferInfo'", TextView.class);
    target.toTime = Utils.findRequiredViewAsType(source, R.id.transport_to_time, "field 'toTime'", TextView.class);
    target.toStation = Utils.findRequiredViewAsType(source, R.id.transport_to_station, "field 'toStation'", TextView.class);
    target.priceInfo = Utils.findRequiredViewAsType(source, R.id.transport_price_info, "field 'priceInfo'", TextView.class);
    // The discountInfo field is filled from the transport_seat_type id, so the field name and the
    // id it reads differ.
    target.discountInfo = Utils.findRequiredViewAsType(source, R.id.transport_seat_type, "field 'discountInfo'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.transport_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    AirplaneListAdapter.ViewHolder target = this.target;
    // Throws on a second call because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromTime = null;
    target.fromStation = null;
    target.duration = null;
    target.transferInfo = null;
    target.toTime = null;
    target.toStation = null;
    target.priceInfo = null;
    target.discountInfo = null;
    target.name = null;
  }
}
