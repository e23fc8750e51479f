/*
 * Assigns the timestamp holder's time field to the R.id.time view and clears it again on unbind. A
 * second unbind throws, because the target reference is set to null the first time.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class TimestampTemplate$ViewHolder_ViewBinding implements Unbinder {
  private TimestampTemplate.ViewHolder target;

  public TimestampTemplate$ViewHolder_ViewBinding(TimestampTemplate.ViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    TimestampTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
  }
}
