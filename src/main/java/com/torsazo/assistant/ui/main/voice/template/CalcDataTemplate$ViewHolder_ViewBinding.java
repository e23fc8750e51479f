/*
 * Links the expression and result text views of a CalcDataTemplate.ViewHolder to the layout. The
 * parent binding first fills the base online holder fields. unbind releases the two text views
 * before the parent releases its own fields.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class CalcDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CalcDataTemplate.ViewHolder target;

  public CalcDataTemplate$ViewHolder_ViewBinding(CalcDataTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails at bind time if the layout lacks the id, and the message names the
    // field.
    target.mExpr = Utils.findRequiredViewAsType(source, R.id.expr, "field 'mExpr'", TextView.class);
    target.mResult = Utils.findRequiredViewAsType(source, R.id.result, "field 'mResult'", TextView.class);
  }

  @Override
  public void unbind() {
    CalcDataTemplate.ViewHolder target = this.target;
    // Calling unbind twice reaches this throw, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpr = null;
    target.mResult = null;

    super.unbind();
  }
}
