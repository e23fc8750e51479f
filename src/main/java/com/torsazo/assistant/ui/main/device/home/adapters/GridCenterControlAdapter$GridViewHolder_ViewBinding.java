/*
 * Fills the three view fields of a GridCenterControlAdapter.GridViewHolder from one grid cell and
 * later clears them. The constructor must run before the fields are read, and unbind may be called
 * only once.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GridCenterControlAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private GridCenterControlAdapter.GridViewHolder target;

  @UiThread
  public GridCenterControlAdapter$GridViewHolder_ViewBinding(
      GridCenterControlAdapter.GridViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view has another type, so a
    // cell layout without all three views fails here.
    target.img = Utils.findRequiredViewAsType(source, R.id.icon, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
    target.redDot = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.red_dot, "field 'redDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridCenterControlAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.redDot = null;
  }
}
