/*
 * Looks up the agenda row's note text, label text and check box in an inflated row and stores them
 * on the ViewHolder, then clears those fields again in unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AgendaListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AgendaListAdapter.ViewHolder target;

  public AgendaListAdapter$ViewHolder_ViewBinding(AgendaListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.noteView = Utils.findRequiredViewAsType(source, R.id.note, "field 'noteView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", TextView.class);
    target.doneView = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneView'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AgendaListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteView = null;
    target.labelView = null;
    target.doneView = null;
  }
}
