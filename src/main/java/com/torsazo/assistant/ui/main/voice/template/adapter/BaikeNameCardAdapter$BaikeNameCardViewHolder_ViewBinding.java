/*
 * Fills the key and value text views of a name-card row on the ViewHolder from the inflated row,
 * and nulls both in unbind, which may run once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class BaikeNameCardAdapter$BaikeNameCardViewHolder_ViewBinding implements Unbinder {
  private BaikeNameCardAdapter.BaikeNameCardViewHolder target;

  public BaikeNameCardAdapter$BaikeNameCardViewHolder_ViewBinding(
      BaikeNameCardAdapter.BaikeNameCardViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or not a TextView.
    target.keyView = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyView'", TextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaikeNameCardAdapter.BaikeNameCardViewHolder target = this.target;
    // A repeat unbind finds the cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyView = null;
    target.valueView = null;
  }
}
