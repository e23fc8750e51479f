/*
 * Butterknife binding for SetDeviceSActivity. The constructor assigns the two required views to
 * the activity's fields and hooks the action and error views to the activity's onClick with
 * debounced listeners. Those two views are kept only so unbind can detach their listeners. unbind
 * clears everything exactly once and then hands over to the base binding.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class SetDeviceSActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetDeviceSActivity target;

  private View mActionView;

  private View mErrorView;

  public SetDeviceSActivity_ViewBinding(SetDeviceSActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", LottieAnimationView.class);
    target.mCurrentPageContent = Utils.findRequiredView(source, R.id.layout_current_page, "field 'mCurrentPageContent'");
    // action and error are bound only for their click method, not to a field. A missing view still
    // throws, and the error message names the method.
    view = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
    mActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.error, "method 'onClick'");
    mErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetDeviceSActivity target = this.target;
    // target doubles as the bound flag, so unbinding twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mCurrentPageContent = null;

    // The listeners are removed after the fields are nulled, which releases the listeners'
    // captured reference to the activity.
    mActionView.setOnClickListener(null);
    mActionView = null;
    mErrorView.setOnClickListener(null);
    mErrorView = null;

    super.unbind();
  }
}
