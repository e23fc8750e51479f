/*
 * Wires the restaurant row's views into RestaurantListAdapter.ViewHolder and clears them again.
 * The constructor looks up each child of the source row by ID and casts it to the type of the
 * holder field, failing with the quoted field name when a view is missing. unbind then drops the
 * holder reference and nulls every field it set, so it can run only once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RestaurantListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RestaurantListAdapter.ViewHolder target;

  /**
   * Assigns all seven holder fields in one pass, so the holder is usable only after this
   * constructor returns.
   */
  public RestaurantListAdapter$ViewHolder_ViewBinding(RestaurantListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.preview, "field 'previewImage'", ImageView.class);
    target.tagView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.tag, "field 'tagView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.price, "field 'priceView'", TextView.class);
    target.distanceView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.distance, "field 'distanceView'", TextView.class);
    target.scoreBar = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.score, "field 'scoreBar'", RatingBar.class);
    target.labelsView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.labels, "field 'labelsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RestaurantListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.previewImage = null;
    target.tagView = null;
    target.priceView = null;
    target.distanceView = null;
    target.scoreBar = null;
    target.labelsView = null;
  }
}
