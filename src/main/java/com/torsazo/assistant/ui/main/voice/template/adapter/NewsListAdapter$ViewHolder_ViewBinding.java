/*
 * Finds the title, preview, tag, time and source views of a news row and stores them in a
 * NewsListAdapter.ViewHolder, then nulls them in unbind. A missing id or a view of the wrong type
 * makes the constructor throw, and unbind may run only once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which is what the repeat-call check relies on.
   */
  private NewsListAdapter.ViewHolder target;

  public NewsListAdapter$ViewHolder_ViewBinding(NewsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // title comes from butterknife.R; the other ids come from com.torsazo.assistant.R.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.preview, "field 'previewImage'", ImageView.class);
    target.tagView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.tag, "field 'tagView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.time, "field 'timeView'", TextView.class);
    target.sourceView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.source, "field 'sourceView'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.previewImage = null;
    target.tagView = null;
    target.timeView = null;
    target.sourceView = null;
  }
}
