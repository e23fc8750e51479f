/*
 * Binds rvBookList of a CategoryFragment to the rv_book_list view of its layout. unbind clears
 * that field and throws if it is called a second time.
 */
package com.torsazo.assistant.ui.booklist.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

/**
 * The view binder for the Category screen
 */
public class CategoryFragment_ViewBinding implements Unbinder {

  private CategoryFragment target;

  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'rvBookList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookList = null;
  }
}
