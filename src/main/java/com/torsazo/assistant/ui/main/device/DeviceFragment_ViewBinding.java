/*
 * Binds the device screen's views into a DeviceFragment and later releases them, following the
 * ButterKnife Unbinder contract. The constructor looks up each view by id in the inflated layout
 * and assigns it to the fragment's package-visible fields. unbind() nulls the same fields so the
 * fragment no longer holds the view tree. unbind() must be called at most once per binding
 * instance.
 */
package com.torsazo.assistant.ui.main.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

/**
 * One instance serves exactly one bind/unbind cycle of one fragment.
 */
public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), and its null state is what detects a second unbind.
   */
  private DeviceFragment target;

  /**
   * Every lookup is a required one, so a layout missing any of these ids fails here rather than
   * leaving a field null for later code to trip on.
   */
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    // The empty and loading indicators are kept as plain View, so any view type in the layout is
    // accepted for them.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    // The typed variant also checks that the found view is a RecyclerView, and fails if the layout
    // uses a different widget for this id.
    target.mDeviceListView = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceListView'", RecyclerView.class);
    target.mDeviceHeaderList = Utils.findRequiredViewAsType(source, R.id.device_header_list, "field 'mDeviceHeaderList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.txtActHot = Utils.findRequiredViewAsType(source, R.id.txtActHot, "field 'txtActHot'", TextView.class);
    target.txtActInfo = Utils.findRequiredViewAsType(source, R.id.txtActInfo, "field 'txtActInfo'", TextView.class);
    target.actLayout = Utils.findRequiredViewAsType(source, R.id.actLayout, "field 'actLayout'", ConstraintLayout.class);
    target.btnJoin = Utils.findRequiredViewAsType(source, R.id.btnJoin, "field 'btnJoin'", Button.class);
    target.imgAct = Utils.findRequiredViewAsType(source, R.id.imgAct, "field 'imgAct'", ImageView.class);
    target.txtActContent = Utils.findRequiredViewAsType(source, R.id.txtActContent, "field 'txtActContent'", TextView.class);
    target.txtActTitle = Utils.findRequiredViewAsType(source, R.id.txtActTitle, "field 'txtActTitle'", TextView.class);
    target.txtActDate = Utils.findRequiredViewAsType(source, R.id.txtActDate, "field 'txtActDate'", TextView.class);
    target.txtActNum = Utils.findRequiredViewAsType(source, R.id.txtActNum, "field 'txtActNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local first so it can be cleared before the fragment's fields are
    // released.
    DeviceFragment target = this.target;
    // A repeated unbind is rejected instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the old view hierarchy be collected even while the fragment
    // object itself stays alive.
    target.mEmptyView = null;
    target.mLoadingView = null;
    target.mDeviceListView = null;
    target.mDeviceHeaderList = null;
    target.title = null;
    target.txtActHot = null;
    target.txtActInfo = null;
    target.actLayout = null;
    target.btnJoin = null;
    target.imgAct = null;
    target.txtActContent = null;
    target.txtActTitle = null;
    target.txtActDate = null;
    target.txtActNum = null;
  }
}
