package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;

/**
 * Binds PairDeviceActivity's views and routes the confirm, action and error clicks to its onClick,
 * as BootDeviceActivity_ViewBinding does for the same layout ids.
 */
public class PairDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PairDeviceActivity target;

  private View viewConfirm;

  private View viewAction;

  private View viewError;

  @UiThread
  public PairDeviceActivity_ViewBinding(PairDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'onClick'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", TextView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPairingView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPairingView'", TichomeLottieAnimationView.class);
    target.mNextPageContent = Utils.findRequiredView(source, R.id.layout_next_page, "field 'mNextPageContent'");
    view = Utils.findRequiredView(source, R.id.error, "method 'onClick'");
    viewError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PairDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;
    target.mAction = null;
    target.mPairingView = null;
    target.mNextPageContent = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewError.setOnClickListener(null);
    viewError = null;

    super.unbind();
  }
}
