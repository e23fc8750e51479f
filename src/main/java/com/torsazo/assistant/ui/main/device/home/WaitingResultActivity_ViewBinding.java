/*
 * Wires WaitingResultActivity's views and clicks to the layout. The constructor looks up each
 * required view by ID, assigns it to the activity's field, and routes clicks on the action and
 * tutorial views to onClick through debouncing listeners. unbind reverses this once, clearing the
 * fields and listeners.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;

public class WaitingResultActivity_ViewBinding extends
    BaseActivity_ViewBinding {
  private WaitingResultActivity target;

  /**
   * Kept so unbind can remove the action view's click listener.
   */
  private View view7f090014;

  /**
   * Kept so unbind can remove the tutorial view's click listener.
   */
  private View view7f090443;

  public WaitingResultActivity_ViewBinding(final WaitingResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mCurrentPageContent = Utils.findRequiredView(source, R.id.layout_current_page, "field 'mCurrentPageContent'");
    target.mNextPageContent = Utils.findRequiredView(source, R.id.layout_next_page, "field 'mNextPageContent'");
    target.mPairingView = Utils.findRequiredViewAsType(source, R.id.pairing, "field 'mPairingView'", TichomeLottieAnimationView.class);
    target.mPairSuccessView = Utils.findRequiredViewAsType(source, R.id.pair_success, "field 'mPairSuccessView'", TichomeLottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
    view7f090014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial, "method 'onClick'");
    view7f090443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WaitingResultActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields and
    // listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiName = null;
    target.mTitle = null;
    target.mCurrentPageContent = null;
    target.mNextPageContent = null;
    target.mPairingView = null;
    target.mPairSuccessView = null;

    view7f090014.setOnClickListener(null);
    view7f090014 = null;
    view7f090443.setOnClickListener(null);
    view7f090443 = null;

    // The parent bindings are released only after this class's own bindings have been cleared.
    super.unbind();
  }
}
