/*
 * Extends the client-data holder binding so it also finds the subway map image. Construction lets
 * the superclass bind its fields before mapPicture is assigned. Unbinding clears mapPicture first
 * and then hands off to the superclass, so each layer releases only what it bound.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;

public class SubwayTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private SubwayTemplate.ViewHolder target;

  public SubwayTemplate$ViewHolder_ViewBinding(SubwayTemplate.ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.mapPicture = Utils.findRequiredViewAsType(source, R.id.map_picture, "field 'mapPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubwayTemplate.ViewHolder target = this.target;
    // Target is set to null before super.unbind runs, so a repeated unbind throws here before
    // touching the superclass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapPicture = null;

    super.unbind();
  }
}
