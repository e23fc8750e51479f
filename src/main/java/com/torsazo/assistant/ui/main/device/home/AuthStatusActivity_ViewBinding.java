/*
 * Binds the title TextView and toolbar of AuthStatusActivity on top of the base activity bindings.
 * The base class binds its own fields first. unbind() clears this class's fields before the base
 * class releases its own.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AuthStatusActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AuthStatusActivity target;

  public AuthStatusActivity_ViewBinding(AuthStatusActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AuthStatusActivity target = this.target;
    // A second unbind is rejected before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.toolbar = null;

    // The base bindings are released last, reversing the order in which the constructor bound
    // them.
    super.unbind();
  }
}
