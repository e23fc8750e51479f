/*
 * Looks up the nested number-type RecyclerView in a dial row, stores it on the ViewHolder, and
 * nulls it in unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class CallDialListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallDialListAdapter.ViewHolder target;

  public CallDialListAdapter$ViewHolder_ViewBinding(CallDialListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails if number_type_list is missing or not a RecyclerView.
    target.numberTypeList = Utils.findRequiredViewAsType(source, R.id.number_type_list, "field 'numberTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CallDialListAdapter.ViewHolder target = this.target;
    // Throws when unbind runs a second time on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberTypeList = null;
  }
}
