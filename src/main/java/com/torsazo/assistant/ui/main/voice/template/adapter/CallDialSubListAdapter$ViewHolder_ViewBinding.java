/*
 * Binds the dial icon, name, number and type views of a phone-number row onto a
 * CallDialSubListAdapter ViewHolder, and nulls all four in unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class CallDialSubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallDialSubListAdapter.ViewHolder target;

  public CallDialSubListAdapter$ViewHolder_ViewBinding(CallDialSubListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.dialIcon = Utils.findRequiredViewAsType(source, R.id.dial_icon, "field 'dialIcon'", ImageView.class);
    // The name id is taken from com.fet.speaker.R, while the other three ids come from the
    // imported R class.
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
  }

  @Override
  public void unbind() {
    CallDialSubListAdapter.ViewHolder target = this.target;
    // unbind works only once per binding and throws if called again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialIcon = null;
    target.name = null;
    target.number = null;
    target.type = null;
  }
}
