/*
 * Binds the device list activity's title text, list and back control from the layout after the
 * base binding; unbind nulls these three fields before delegating to the base.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class BindedDeviceListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindedDeviceListActivity target;

  @UiThread
  public BindedDeviceListActivity_ViewBinding(BindedDeviceListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.binded_device_list, "field 'mRecyclerView'", RecyclerView.class);
    // mBack is looked up as a plain View because only its click listener is used, so no type check
    // applies to it.
    target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
  }

  @Override
  public void unbind() {
    BindedDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mRecyclerView = null;
    target.mBack = null;

    super.unbind();
  }
}
