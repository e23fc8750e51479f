/*
 * Looks up the row's text and icon views in an inflated item view and assigns them to a
 * RepeatHolder. Utils.findRequiredViewAsType fails if either view is missing or has the wrong
 * type.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AlarmRepeatActivity$RepeatHolder_ViewBinding implements Unbinder {
  private AlarmRepeatActivity.RepeatHolder target;

  public AlarmRepeatActivity$RepeatHolder_ViewBinding(AlarmRepeatActivity.RepeatHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override public void unbind() {
    AlarmRepeatActivity.RepeatHolder target = this.target;
    // unbind may run only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
  }
}
