/*
 * Butterknife view binding for SelectDeviceActivity. The constructor looks up each required view
 * in source, writes it into the activity's fields and routes the clicks of four of those views to
 * the activity's single onClick. unbind reverses this exactly once: it nulls the activity fields,
 * detaches the click listeners and then lets the base binding clean up its own views. Any required
 * view that is missing or has the wrong type makes construction fail rather than leaving a field
 * null.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class SelectDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectDeviceActivity target;

  /**
   * The clickable views are kept here as well so that unbind can remove their listeners after the
   * activity fields have been cleared.
   */
  private View mActionView;

  private View mFindNameView;

  private View mNoDeviceView;

  private View mLoadingView;

  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted description only feeds that error message.
    target.mScanning = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'mScanning'", ProgressBar.class);
    target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceList'", RecyclerView.class);
    // This id comes from com.fet.speaker.R, unlike the other ids in this file, so the tips view
    // has to be in the inflated layout under that resource.
    target.mDeviceCount = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.tips, "field 'mDeviceCount'", TextView.class);
    // Views that act as both a field and a click target are looked up once and then cast, so that
    // one View reference serves both.
    view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'onClick'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", Button.class);
    mActionView = view;
    // A DebouncingOnClickListener drops repeated clicks in quick succession. Every clickable view
    // routes to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_name, "field 'findName' and method 'onClick'");
    target.findName = Utils.castView(view, R.id.find_name, "field 'findName'", TextView.class);
    mFindNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_device, "field 'noDevice' and method 'onClick'");
    target.noDevice = Utils.castView(view, R.id.no_device, "field 'noDevice'", TextView.class);
    mNoDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.always_loading, "field 'mLoading' and method 'onClick'");
    target.mLoading = Utils.castView(view, R.id.always_loading, "field 'mLoading'", TextView.class);
    mLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNameTip = Utils.findRequiredViewAsType(source, R.id.name_tip, "field 'mNameTip'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException, because target is cleared first and acts as the
   * "already unbound" flag.
   */
  @Override
  public void unbind() {
    SelectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanning = null;
    target.mDeviceList = null;
    target.mDeviceCount = null;
    target.mAction = null;
    target.findName = null;
    target.noDevice = null;
    target.mLoading = null;
    target.mNameTip = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views no
    // longer keep the activity reachable.
    mActionView.setOnClickListener(null);
    mActionView = null;
    mFindNameView.setOnClickListener(null);
    mFindNameView = null;
    mNoDeviceView.setOnClickListener(null);
    mNoDeviceView = null;
    mLoadingView.setOnClickListener(null);
    mLoadingView = null;

    // The base binding is unbound last, after this class has released everything it set up.
    super.unbind();
  }
}
