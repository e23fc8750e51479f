/*
 * Adds the map picture view to the client-data holder binding; it is bound after the base fields
 * and cleared before them.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;

public class PoiTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private PoiTemplate.ViewHolder target;

  public PoiTemplate$ViewHolder_ViewBinding(PoiTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the mapPicture field, if the layout has no ImageView with the map_picture id.
    target.mapPicture = Utils.findRequiredViewAsType(source, R.id.map_picture, "field 'mapPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    PoiTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapPicture = null;

    super.unbind();
  }
}
