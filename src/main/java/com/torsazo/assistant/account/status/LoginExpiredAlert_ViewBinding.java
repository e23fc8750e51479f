/*
 * Butter Knife binding for LoginExpiredAlert: it finds the message TextView and the done view in
 * the inflated layout and wires a debounced click on done to onClickDone. unbind() detaches the
 * listener and clears the references before the base binding unbinds.
 */
package com.torsazo.assistant.account.status;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.account.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class LoginExpiredAlert_ViewBinding extends BaseActivity_ViewBinding {
  private LoginExpiredAlert target;

  /**
   * Keeps the done view so unbind can remove its click listener.
   */
  private View view7f090132;

  public LoginExpiredAlert_ViewBinding(final LoginExpiredAlert target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the layout lacks the id, so a layout
    // missing message or done fails when binding.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, com.torsazo.assistant.R.id.done, "method 'onClickDone'");
    view7f090132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    LoginExpiredAlert target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    view7f090132.setOnClickListener(null);
    view7f090132 = null;

    super.unbind();
  }
}
