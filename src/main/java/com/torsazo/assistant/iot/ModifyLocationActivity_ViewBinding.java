/*
 * Binds the screen's EditText for the location name after the base binding runs, and on unbind
 * clears it before the base class releases its own views. A second unbind throws because the
 * target is nulled first.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class ModifyLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyLocationActivity target;

  public ModifyLocationActivity_ViewBinding(ModifyLocationActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", EditText.class);
  }

  @Override
  public void unbind() {
    ModifyLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocation = null;

    super.unbind();
  }
}
