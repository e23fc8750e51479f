/*
 * Binds the views of one scene row, the icon, command text, offline text, voice command text and
 * the "more" view, into a SceneFragment row holder. Each lookup throws if the view is missing or
 * has the wrong type. unbind nulls the target first so that a repeated call throws, and then
 * clears all five fields.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SceneFragment$SceneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SceneFragment.SceneAdapter.ViewHolder target;

  public SceneFragment$SceneAdapter$ViewHolder_ViewBinding(SceneFragment.SceneAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.cmd = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.cmd, "field 'cmd'", TextView.class);
    target.offline = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.offline, "field 'offline'", TextView.class);
    target.cmdVoice = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.cmd_voice, "field 'cmdVoice'", TextView.class);
    // Bound as a plain View because no subtype-specific access is needed.
    target.more = Utils.findRequiredView(source, com.torsazo.assistant.R.id.more, "field 'more'");
  }

  @Override
  public void unbind() {
    SceneFragment.SceneAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.cmd = null;
    target.offline = null;
    target.cmdVoice = null;
    target.more = null;
  }
}
