/*
 * Binds AlarmListActivity's empty, loading, list, add and delete views from the activity's view
 * tree, and sends clicks on the add and delete views to the activity's onClick. The base class
 * binding runs first through super. unbind nulls this class's fields and removes its click
 * listeners before calling the base unbind, and a second call throws.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AlarmListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AlarmListActivity target;

  /**
   * Kept so unbind can remove the click listener set on the add button.
   */
  private View addClickView;

  private View deleteClickView;

  public AlarmListActivity_ViewBinding(AlarmListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the listener is attached to the
    // same view stored in mAddBtn.
    view = Utils.findRequiredView(source, R.id.add, "field 'mAddBtn' and method 'onClick'");
    target.mAddBtn = Utils.castView(view, R.id.add, "field 'mAddBtn'", FloatingActionButton.class);
    addClickView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap on add starts one detail screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteAllTv' and method 'onClick'");
    target.mDeleteAllTv = Utils.castView(view, R.id.delete, "field 'mDeleteAllTv'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmListActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mLoadingView = null;
    target.mRecyclerView = null;
    target.mAddBtn = null;
    target.mDeleteAllTv = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the released activity.
    addClickView.setOnClickListener(null);
    addClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;

    // The base binding is cleared last, after this class has released its own views.
    super.unbind();
  }
}
