/*
 * Assigns and clears the view fields of a FavoriteHolder. The constructor looks up each view by id
 * under the row's root view, and unbind sets every field back to null.
 */
package com.torsazo.assistant.ui.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class FavoriteHolder_ViewBinding implements Unbinder {
  private FavoriteHolder target;

  public FavoriteHolder_ViewBinding(FavoriteHolder target, View source) {
    this.target = target;

    target.mChecked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mChecked'", ImageView.class);
    // The category view is looked up as optional, so a row layout without that id leaves the field
    // null instead of failing. The other five lookups are required.
    target.category = Utils.findOptionalViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChecked = null;
    target.category = null;
    target.time = null;
    target.preview = null;
    target.title = null;
    target.artist = null;
  }
}
