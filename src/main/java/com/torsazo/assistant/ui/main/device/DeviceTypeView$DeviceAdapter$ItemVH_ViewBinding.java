package com.torsazo.assistant.ui.main.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

/**
 * Binds the three views of one device row and clears them again in unbind.
 */
public class DeviceTypeView$DeviceAdapter$ItemVH_ViewBinding implements Unbinder {
  private DeviceTypeView.DeviceAdapter.ItemVH target;

  public DeviceTypeView$DeviceAdapter$ItemVH_ViewBinding(DeviceTypeView.DeviceAdapter.ItemVH target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.imag, "field 'img'", ImageView.class);
    // name and tips are looked up in the com.fet.speaker R class while the image id comes from
    // com.torsazo.assistant R; the layout must match both.
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceTypeView.DeviceAdapter.ItemVH target = this.target;
    // Calling unbind twice throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.tips = null;
  }
}
