/*
 * Binds the radio group of BatterySavingPickerActivity and routes clicks on the four mode rows to
 * its onClick, on top of the base activity bindings. Each row gets a DebouncingOnClickListener
 * that forwards the clicked view. The row views are kept in fields so unbind() can detach their
 * listeners before releasing the base bindings.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeRadioGroup;

public class BatterySavingPickerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BatterySavingPickerActivity target;

  /**
   * The four row views are kept only so unbind can remove their listeners; the activity never sees
   * them.
   */
  private View viewModeNever;

  private View viewModeUnplugin;

  private View viewModeIdle;

  private View viewModeLowPower;

  public BatterySavingPickerActivity_ViewBinding(BatterySavingPickerActivity target, View source) {
    super(target, source);

    this.target = target;

    // One local variable is reused for each row lookup in turn.
    View view;
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.battery_saving_mode_group, "field 'mRadioGroup'", TichomeRadioGroup.class);
    // The description names the method rather than a field, so a missing row is reported against
    // onClick.
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_never, "method 'onClick'");
    viewModeNever = view;
    // Taps are debounced, so a very fast second tap can be dropped before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is forwarded unchanged, and the activity tells the rows apart by its
        // id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_unplugin, "method 'onClick'");
    viewModeUnplugin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_idle, "method 'onClick'");
    viewModeIdle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_low_power, "method 'onClick'");
    viewModeLowPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BatterySavingPickerActivity target = this.target;
    // A second unbind is rejected before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;

    // Clearing each listener stops the rows from calling into the activity after unbind.
    viewModeNever.setOnClickListener(null);
    viewModeNever = null;
    viewModeUnplugin.setOnClickListener(null);
    viewModeUnplugin = null;
    viewModeIdle.setOnClickListener(null);
    viewModeIdle = null;
    viewModeLowPower.setOnClickListener(null);
    viewModeLowPower = null;

    // The base bindings are released last, after all of this class's own references have been
    // dropped.
    super.unbind();
  }
}
