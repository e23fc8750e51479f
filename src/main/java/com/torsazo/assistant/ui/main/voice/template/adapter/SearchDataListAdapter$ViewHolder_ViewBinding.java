/*
 * Wires the search row's title, summary and source views into SearchDataListAdapter.ViewHolder by
 * ID, casting each to TextView and failing on a missing view. unbind drops the holder and nulls
 * those three fields.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchDataListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchDataListAdapter.ViewHolder target;

  /**
   * All three fields are set before the constructor returns.
   */
  public SearchDataListAdapter$ViewHolder_ViewBinding(SearchDataListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.summary, "field 'summaryView'", TextView.class);
    target.sourceView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.source, "field 'sourceView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchDataListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.summaryView = null;
    target.sourceView = null;
  }
}
