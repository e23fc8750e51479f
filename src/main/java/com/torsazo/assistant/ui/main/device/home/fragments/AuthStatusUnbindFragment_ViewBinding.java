/*
 * Connects AuthStatusUnbindFragment's fields to views in source and sends bind_note clicks,
 * debounced against rapid repeats, to onClick; unbind undoes both.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AuthStatusUnbindFragment_ViewBinding implements Unbinder {
  private AuthStatusUnbindFragment target;

  private View view7f090079;

  public AuthStatusUnbindFragment_ViewBinding(final AuthStatusUnbindFragment target, View source) {
    this.target = target;

    View view;
    target.mNoteIcon = Utils.findRequiredViewAsType(source, R.id.note_icon, "field 'mNoteIcon'", ImageView.class);
    target.mAuthoStatusTips1 = Utils.findRequiredViewAsType(source, R.id.auth_status_tips1, "field 'mAuthoStatusTips1'", TextView.class);
    // bind_note is looked up once and used twice: it is cast to TextView for mBindTv and it is the
    // click target. The cast throws if that view is not a TextView.
    view = Utils.findRequiredView(source, R.id.bind_note, "field 'mBindTv' and method 'onClick'");
    target.mBindTv = Utils.castView(view, R.id.bind_note, "field 'mBindTv'", TextView.class);
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthStatusUnbindFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteIcon = null;
    target.mAuthoStatusTips1 = null;
    target.mBindTv = null;

    // Removing the listener stops clicks from reaching a fragment whose fields are now null.
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
  }
}
