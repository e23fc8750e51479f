/*
 * Connects a FunnyPhotoListAdapter.ViewHolder to the title, three picture slots and source line of
 * one item layout. It releases them on unbind, which may be called only once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FunnyPhotoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FunnyPhotoListAdapter.ViewHolder target;

  public FunnyPhotoListAdapter$ViewHolder_ViewBinding(FunnyPhotoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is required: a missing id or a view of the wrong class makes construction throw,
    // with the field's name in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pic1eft = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.pic_1eft, "field 'pic1eft'", ImageView.class);
    target.picMid = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.pic_mid, "field 'picMid'", ImageView.class);
    target.picRight = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.pic_right, "field 'picRight'", ImageView.class);
    target.source = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.source, "field 'source'", TextView.class);
  }

  @Override
  public void unbind() {
    FunnyPhotoListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.title = null;
    target.pic1eft = null;
    target.picMid = null;
    target.picRight = null;
    target.source = null;
  }
}
