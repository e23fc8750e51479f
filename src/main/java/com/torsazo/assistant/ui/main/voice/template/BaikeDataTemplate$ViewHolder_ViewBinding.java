/*
 * Attaches the views of a BaikeDataTemplate.ViewHolder to a layout and detaches them again. The
 * constructor first lets the parent binding fill the base holder fields. It then looks up the
 * header, title, subtitle and introduction views in source. unbind nulls those four fields and
 * then hands off to the parent's unbind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;

public class BaikeDataTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private BaikeDataTemplate.ViewHolder target;

  public BaikeDataTemplate$ViewHolder_ViewBinding(BaikeDataTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // If the id is missing from source, the lookup throws and the message names the quoted field.
    target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
    target.titleView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitleView'", TextView.class);
    target.introductionView = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introductionView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaikeDataTemplate.ViewHolder target = this.target;
    // Because the first unbind nulls target, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.titleView = null;
    target.subTitleView = null;
    target.introductionView = null;

    // Subclass fields are cleared first, and the parent clears its own fields afterwards.
    super.unbind();
  }
}
