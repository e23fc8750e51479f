/*
 * Binds DeviceFragment's device list and sync label from the fragment's inflated view. unbind
 * nulls both fields, which the fragment's sync callback checks to detect a destroyed view, and a
 * second call throws IllegalStateException.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.binded_device_list, "field 'mRecyclerView'", RecyclerView.class);
    // mSync must be a TextView in the layout, or the lookup throws at bind time.
    target.mSync = Utils.findRequiredViewAsType(source, R.id.sync, "field 'mSync'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSync = null;
  }
}
