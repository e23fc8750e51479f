/*
 * Connects AuthStatusBindedFragment's annotated fields to views inside source and routes
 * unbind_note clicks to its onClick. unbind clears those references and removes the listener.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AuthStatusBindedFragment_ViewBinding implements Unbinder {
  private AuthStatusBindedFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view7f09046a;

  public AuthStatusBindedFragment_ViewBinding(final AuthStatusBindedFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout and the fields must stay in step.
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'mIcon'", ImageView.class);
    target.mNoteTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mNoteTitle'", TextView.class);
    target.mNoteTips = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.need_auth_tips, "field 'mNoteTips'", TextView.class);
    target.mAuthStatusTips1 = Utils.findRequiredViewAsType(source, R.id.auth_status_tips1, "field 'mAuthStatusTips1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unbind_note, "method 'onClick'");
    view7f09046a = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthStatusBindedFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNext = null;
    target.mIcon = null;
    target.mNoteTitle = null;
    target.mNoteTips = null;
    target.mAuthStatusTips1 = null;

    view7f09046a.setOnClickListener(null);
    view7f09046a = null;
  }
}
