/*
 * Binds the empty-state TextView to the holder's tvEmpty field when constructed, and nulls it on
 * unbind.
 */
package com.torsazo.assistant.ui.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class ValiditySubListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private ValiditySubListAdapter.EmptyViewHolder target;

  public ValiditySubListAdapter$EmptyViewHolder_ViewBinding(
      ValiditySubListAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tv_empty is missing from the item layout or is not a
    // TextView.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    ValiditySubListAdapter.EmptyViewHolder target = this.target;
    // The null check together with clearing target rejects any second unbind with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
  }
}
