/*
 * Binds the current-address text view and the address list of the TaxiGo location screen to their
 * fields, on top of the base activity's bindings, and clears them again on unbind.
 */
package com.torsazo.assistant.ui.taxigo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class TaxiGoSetLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaxiGoSetLocationActivity target;

  public TaxiGoSetLocationActivity_ViewBinding(TaxiGoSetLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the layout lacks the id or if the view found is not of the given type.
    target.mCurrentAddress = Utils.findRequiredViewAsType(source, R.id.current_address, "field 'mCurrentAddress'", TextView.class);
    target.mAddressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'mAddressList'", ListView.class);
  }

  @Override
  public void unbind() {
    TaxiGoSetLocationActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentAddress = null;
    target.mAddressList = null;

    super.unbind();
  }
}
