/*
 * Finds the time-picker dialog's back, finish, hour, minute and delete views in the inflated
 * layout and stores them in the fragment's fields. Back and finish both send their clicks to the
 * fragment's onBtnClick, which tells them apart by view id. Those two views are also kept here so
 * unbind can detach their listeners. The delete view only gets a field here; the fragment attaches
 * its own click handler to it after binding.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class SceneInfoActivity$TimePickerFragment_ViewBinding implements Unbinder {
  private SceneInfoActivity.TimePickerFragment target;

  private View backView;

  private View finishView;

  @UiThread
  public SceneInfoActivity$TimePickerFragment_ViewBinding(final SceneInfoActivity.TimePickerFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBtnClick'");
    target.mBack = view;
    backView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap on back or finish does not run onBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onBtnClick'");
    target.mFinish = view;
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    target.mHourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'mHourPicker'", NumberPicker.class);
    target.mMinutePicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'mMinutePicker'", NumberPicker.class);
    // No listener is set on delete here; onCreateView gives it a handler that fakes a finish
    // click.
    target.mDelete = Utils.findRequiredView(source, R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind() {
    SceneInfoActivity.TimePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so the guard above catches any later second
    // call.
    this.target = null;

    target.mBack = null;
    target.mFinish = null;
    target.mHourPicker = null;
    target.mMinutePicker = null;
    target.mDelete = null;

    // Detaching the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reach it after unbind.
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
