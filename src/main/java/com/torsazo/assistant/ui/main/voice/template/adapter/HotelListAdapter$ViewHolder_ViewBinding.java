/*
 * Finds each view of a hotel list row by id inside the inflated item view and stores it in the
 * matching field of a HotelListAdapter.ViewHolder, then clears those fields again in unbind. The
 * constructor does every lookup at once, and findRequiredViewAsType throws if an id is absent or
 * the view has another type, naming the quoted field in the message. A binding can be cleared only
 * once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null to mark the binding as cleared.
   */
  private HotelListAdapter.ViewHolder target;

  public HotelListAdapter$ViewHolder_ViewBinding(HotelListAdapter.ViewHolder target, View source) {
    this.target = target;

    // title is resolved through butterknife.R, while the other ids use com.torsazo.assistant.R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.preview, "field 'preview'", ImageView.class);
    target.tag = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.tag, "field 'tag'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.score, "field 'score'", TextView.class);
    target.distanceArea = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.distance_area, "field 'distanceArea'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.price, "field 'price'", TextView.class);
    target.pricePrefix = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.price_prefix, "field 'pricePrefix'", TextView.class);
    target.priceSuffix = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.price_suffix, "field 'priceSuffix'", TextView.class);
  }

  @Override
  public void unbind() {
    HotelListAdapter.ViewHolder target = this.target;
    // Copying target to a local and nulling the field before clearing means a second unbind hits
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.preview = null;
    target.tag = null;
    target.score = null;
    target.distanceArea = null;
    target.price = null;
    target.pricePrefix = null;
    target.priceSuffix = null;
  }
}
