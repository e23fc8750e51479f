/*
 * Binds the four views of the index screen. The constructor looks each one up by id in the source
 * view and stores it in the target's field, and unbind clears them again.
 */
package com.torsazo.assistant.ui.taxigo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class TaxiGoIndexActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaxiGoIndexActivity target;

  public TaxiGoIndexActivity_ViewBinding(TaxiGoIndexActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must provide all four.
    target.mServiceIcon = Utils.findRequiredViewAsType(source, R.id.service_icon, "field 'mServiceIcon'", ImageView.class);
    target.mAuthStatus = Utils.findRequiredViewAsType(source, R.id.auth_status, "field 'mAuthStatus'", TextView.class);
    target.mSwitchAuthBtn = Utils.findRequiredViewAsType(source, R.id.switch_auth_btn, "field 'mSwitchAuthBtn'", Button.class);
    target.mCurrentAddress = Utils.findRequiredViewAsType(source, R.id.current_address, "field 'mCurrentAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxiGoIndexActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceIcon = null;
    target.mAuthStatus = null;
    target.mSwitchAuthBtn = null;
    target.mCurrentAddress = null;

    super.unbind();
  }
}
