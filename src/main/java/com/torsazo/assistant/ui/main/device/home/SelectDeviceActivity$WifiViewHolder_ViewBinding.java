/*
 * Binds the three views of a device-list row into a SelectDeviceActivity.WifiViewHolder and clears
 * them again under the Butter Knife Unbinder contract. The constructor looks up each view by id
 * inside the row's root view, and unbind() nulls the same three fields.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class SelectDeviceActivity$WifiViewHolder_ViewBinding implements Unbinder {
  private SelectDeviceActivity.WifiViewHolder target;

  public SelectDeviceActivity$WifiViewHolder_ViewBinding(SelectDeviceActivity.WifiViewHolder target,
      View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.text, "field 'mName'", TextView.class);
    target.mRing = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRing'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.progress, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelectDeviceActivity.WifiViewHolder target = this.target;
    // A second unbind() fails fast, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mRing = null;
    target.mLoading = null;
  }
}
