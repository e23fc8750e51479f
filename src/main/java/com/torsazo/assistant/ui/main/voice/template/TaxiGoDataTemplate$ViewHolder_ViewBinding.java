/*
 * Binds the taxi holder's textTv to display_text on top of the online base holder bindings. The
 * superclass runs first on construction and last on unbind, so its fields exist before and are
 * released after this class's own field.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class TaxiGoDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private TaxiGoDataTemplate.ViewHolder target;

  public TaxiGoDataTemplate$ViewHolder_ViewBinding(TaxiGoDataTemplate.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.display_text, "field 'textTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxiGoDataTemplate.ViewHolder target = this.target;
    // Target is set to null before super.unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;

    super.unbind();
  }
}
