/*
 * ButterKnife binding that fills PairBluetoothActivity's three TextView fields and nulls them in
 * unbind. A missing or wrongly typed view makes binding fail at construction.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class PairBluetoothActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PairBluetoothActivity target;

  public PairBluetoothActivity_ViewBinding(PairBluetoothActivity target, View source) {
    super(target, source);

    this.target = target;

    // The tips id comes from com.fet.speaker.R, while next and query use com.torsazo.assistant.R.
    target.mDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mDeviceInfo'", TextView.class);
    target.mNext = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.next, "field 'mNext'", TextView.class);
    target.mQueryTv = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.query, "field 'mQueryTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PairBluetoothActivity target = this.target;
    // A repeated unbind throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceInfo = null;
    target.mNext = null;
    target.mQueryTv = null;

    super.unbind();
  }
}
