/*
 * Wires the SMS dialog row's name, number, type and contact icon views into
 * SmsSendDialogListAdapter.ViewHolder by ID, failing with the field name when one is missing.
 * unbind drops the holder and nulls all four fields.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fet.speaker.R;

public class SmsSendDialogListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmsSendDialogListAdapter.ViewHolder target;

  /**
   * This runs from ButterKnife.bind in the holder's constructor, so the fields are set before the
   * holder is stored on the row.
   */
  public SmsSendDialogListAdapter$ViewHolder_ViewBinding(SmsSendDialogListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.number, "field 'number'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.type, "field 'type'", TextView.class);
    target.contactIcon = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.contact_ic, "field 'contactIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmsSendDialogListAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.number = null;
    target.type = null;
    target.contactIcon = null;
  }
}
