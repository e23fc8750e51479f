/*
 * Assigns DeviceInfoActivity's icon, model, name, location container and location fields from
 * views found by id in the given root, after the base binding has done its own work. It clears
 * them again on unbind. Each required lookup fails at bind time if the id is missing or has the
 * wrong view type.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.internal.Utils;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class DeviceInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceInfoActivity target;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mModel = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.model, "field 'mModel'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'mName'", EditText.class);
    target.mLocationContainer = Utils.findRequiredView(source, com.torsazo.assistant.R.id.location_container, "field 'mLocationContainer'");
    target.mLocation = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.location, "field 'mLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // A second unbind is rejected; the first one drops the target reference so the activity is no
    // longer held here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mModel = null;
    target.mName = null;
    target.mLocationContainer = null;
    target.mLocation = null;

    // The base binding is cleared only after this class's own fields.
    super.unbind();
  }
}
