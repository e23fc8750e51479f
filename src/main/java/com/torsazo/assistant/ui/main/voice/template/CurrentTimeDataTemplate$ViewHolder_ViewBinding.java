/*
 * Fills the current-time card's time and date fields by layout id, failing if either view is
 * missing or not a TextView. unbind nulls both fields before the parent binding clears its own,
 * and throws if called a second time.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class CurrentTimeDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CurrentTimeDataTemplate.ViewHolder target;

  public CurrentTimeDataTemplate$ViewHolder_ViewBinding(CurrentTimeDataTemplate.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
  }

  @Override
  public void unbind() {
    CurrentTimeDataTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.dateView = null;

    super.unbind();
  }
}
