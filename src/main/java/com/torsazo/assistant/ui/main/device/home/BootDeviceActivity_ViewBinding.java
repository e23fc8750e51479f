/*
 * Binds BootDeviceActivity's views by resource id and sends clicks on the confirm, action and
 * error views to its single onClick method. The constructor finds each view and stores it in the
 * activity's fields. It also keeps the clickable views in its own fields so that unbind can detach
 * their listeners. unbind clears everything in one pass and may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;

public class BootDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null here means the bindings are already
   * cleared.
   */
  private BootDeviceActivity target;

  private View view7f0900ce;

  private View view7f090014;

  private View view7f090142;

  @UiThread
  public BootDeviceActivity_ViewBinding(BootDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and the method in its message,
    // so a layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    view7f0900ce = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'onClick'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", TextView.class);
    view7f090014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPairingView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPairingView'", TichomeLottieAnimationView.class);
    target.mNextPageContent = Utils.findRequiredView(source, R.id.layout_next_page, "field 'mNextPageContent'");
    // The error view has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.error, "method 'onClick'");
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BootDeviceActivity target = this.target;
    // A second unbind call throws here instead of failing later on the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;
    target.mAction = null;
    target.mPairingView = null;
    target.mNextPageContent = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through the anonymous listeners.
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f090014.setOnClickListener(null);
    view7f090014 = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;

    super.unbind();
  }
}
