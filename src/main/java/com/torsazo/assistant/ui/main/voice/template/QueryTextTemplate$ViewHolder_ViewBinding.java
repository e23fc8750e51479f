/*
 * Binds and releases the single text view of the query text card; it implements Unbinder directly,
 * with no parent binding.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class QueryTextTemplate$ViewHolder_ViewBinding implements Unbinder {
  private QueryTextTemplate.ViewHolder target;

  public QueryTextTemplate$ViewHolder_ViewBinding(QueryTextTemplate.ViewHolder target,
      View source) {
    this.target = target;

    // The field is named textTv but the view id is text; a layout without that TextView makes
    // binding throw.
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'textTv'", TextView.class);
  }

  @Override
  public void unbind() {
    QueryTextTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
  }
}
