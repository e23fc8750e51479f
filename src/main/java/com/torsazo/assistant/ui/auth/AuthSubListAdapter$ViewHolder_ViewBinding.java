/*
 * Binds the four view fields of an AuthSubListAdapter.ViewHolder to children of its item view as
 * soon as it is constructed, and nulls them again on unbind. unbind may run only once.
 */
package com.torsazo.assistant.ui.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AuthSubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AuthSubListAdapter.ViewHolder target;

  public AuthSubListAdapter$ViewHolder_ViewBinding(AuthSubListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.authTips = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.need_auth_tips, "field 'authTips'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.next, "field 'next'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuthSubListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.authTips = null;
    target.next = null;
  }
}
