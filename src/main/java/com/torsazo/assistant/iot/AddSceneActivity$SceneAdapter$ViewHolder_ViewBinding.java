/*
 * Wires a scene row holder to its views: the constructor fills the holder's icon and name fields
 * from the row view, and unbind clears them so the holder stops referencing those views.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddSceneActivity$SceneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddSceneActivity.SceneAdapter.ViewHolder target;

  @UiThread
  public AddSceneActivity$SceneAdapter$ViewHolder_ViewBinding(
      AddSceneActivity.SceneAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type;
    // the quoted field name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    AddSceneActivity.SceneAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
