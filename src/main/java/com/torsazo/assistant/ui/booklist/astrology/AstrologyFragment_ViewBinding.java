/*
 * Binds rvBookList of an AstrologyFragment to the rv_book_list view of its layout, and clears that
 * field again on unbind.
 */
package com.torsazo.assistant.ui.booklist.astrology;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

/**
 * The view binder for the Astrology screen
 */
public class AstrologyFragment_ViewBinding implements Unbinder {

  private AstrologyFragment target;

  public AstrologyFragment_ViewBinding(AstrologyFragment target, View source) {
    this.target = target;

    target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'rvBookList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AstrologyFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookList = null;
  }
}
