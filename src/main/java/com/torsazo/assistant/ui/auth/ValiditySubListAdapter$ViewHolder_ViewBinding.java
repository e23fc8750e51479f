/*
 * Binds the title and expiry-date TextViews of a validity row to the holder's fields when
 * constructed. On unbind it nulls both, so the holder stops referencing the views, and unbind may
 * run only once.
 */
package com.torsazo.assistant.ui.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class ValiditySubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ValiditySubListAdapter.ViewHolder target;

  public ValiditySubListAdapter$ViewHolder_ViewBinding(ValiditySubListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.subValidityListTitle = Utils.findRequiredViewAsType(source, R.id.sub_validity_list_title, "field 'subValidityListTitle'", TextView.class);
    target.subValidityListDate = Utils.findRequiredViewAsType(source, R.id.sub_validity_list_date, "field 'subValidityListDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ValiditySubListAdapter.ViewHolder target = this.target;
    // A null target marks a finished unbind, so a repeated call throws instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subValidityListTitle = null;
    target.subValidityListDate = null;
  }
}
