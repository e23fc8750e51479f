/*
 * Binds the upgrade button of the non-support card by id on top of the base holder binding, and
 * clears it before the base fields on unbind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class NonSupportTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private NonSupportTemplate.ViewHolder target;

  public NonSupportTemplate$ViewHolder_ViewBinding(NonSupportTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the upgrade field, if the layout has no Button with this id.
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.upgrade, "field 'upgrade'", Button.class);
  }

  @Override
  public void unbind() {
    NonSupportTemplate.ViewHolder target = this.target;
    // Guards against a second unbind, since the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgrade = null;

    super.unbind();
  }
}
