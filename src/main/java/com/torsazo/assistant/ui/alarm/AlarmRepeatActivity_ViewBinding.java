/*
 * Binds AlarmRepeatActivity to its layout: it assigns the list view to mRecyclerView and sends
 * clicks on the every-day, weekday and no-repeat buttons to the activity's single onClick, which
 * tells them apart by view id. The three views are kept in fields so that unbind can remove their
 * listeners and drop the references before the superclass unbind runs.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AlarmRepeatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AlarmRepeatActivity target;

  private View view7f090322;

  private View view7f090323;

  private View view7f0902b7;

  public AlarmRepeatActivity_ViewBinding(final AlarmRepeatActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.repeat_everyday, "method 'onClick'");
    view7f090322 = view;
    // ButterKnife's DebouncingOnClickListener keeps rapid repeated taps from each reaching
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_weekday, "method 'onClick'");
    view7f090323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_repeat, "method 'onClick'");
    view7f0902b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmRepeatActivity target = this.target;
    // target is nulled here, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    view7f090322.setOnClickListener(null);
    view7f090322 = null;
    view7f090323.setOnClickListener(null);
    view7f090323 = null;
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;

    // Superclass cleanup runs last, after this class has released its own views.
    super.unbind();
  }
}
