/*
 * ButterKnife binding for DisturbTimeActivity. The constructor looks up the from and to TextViews
 * and stores them in the activity's fields. Clicks on both go to the activity's single onClick,
 * which tells them apart by view id. unbind reverses this and may run only once per binding.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class DisturbTimeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DisturbTimeActivity target;

  /**
   * Kept only so unbind can detach the click listeners set on these views.
   */
  private View view1803;

  private View view1919;

  public DisturbTimeActivity_ViewBinding(final DisturbTimeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.from, "field 'mFromTimeTv' and method 'onClick'");
    target.mFromTimeTv = Utils.castView(view, R.id.from, "field 'mFromTimeTv'", TextView.class);
    view1803 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to, "field 'mToTimeTv' and method 'onClick'");
    target.mToTimeTv = Utils.castView(view, R.id.to, "field 'mToTimeTv'", TextView.class);
    view1919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DisturbTimeActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFromTimeTv = null;
    target.mToTimeTv = null;

    view1803.setOnClickListener(null);
    view1803 = null;
    view1919.setOnClickListener(null);
    view1919 = null;

    super.unbind();
  }
}
