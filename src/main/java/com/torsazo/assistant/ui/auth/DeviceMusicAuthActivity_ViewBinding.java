/*
 * Binds the activity's action button to btnOk on top of the base activity's bindings, and clears
 * it on unbind.
 */
package com.torsazo.assistant.ui.auth;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class DeviceMusicAuthActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceMusicAuthActivity target;

  public DeviceMusicAuthActivity_ViewBinding(DeviceMusicAuthActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.action, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    DeviceMusicAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;

    // The subclass field is nulled before super.unbind, so the base bindings are released last,
    // the reverse of the constructor, where super runs first.
    super.unbind();
  }
}
