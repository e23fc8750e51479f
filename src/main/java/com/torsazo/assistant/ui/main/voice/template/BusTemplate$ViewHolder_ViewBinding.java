/*
 * Connects the map image view of a BusTemplate.ViewHolder to its layout after the parent binding
 * fills the base fields. unbind nulls that view and then defers to the parent.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;

public class BusTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private BusTemplate.ViewHolder target;

  public BusTemplate$ViewHolder_ViewBinding(BusTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mapPicture = Utils.findRequiredViewAsType(source, R.id.map_picture, "field 'mapPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    BusTemplate.ViewHolder target = this.target;
    // Once target has been cleared, any repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapPicture = null;

    // The parent's unbind runs last, after this class has released its own view.
    super.unbind();
  }
}
