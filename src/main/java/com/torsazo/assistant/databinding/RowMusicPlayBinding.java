/*
 * Abstract binding for a row layout with an icon ImageView and a name TextView, plus one bindable
 * DeviceInfo variable. RowMusicPlayBindingImpl implements setDeviceInfo and writes the device's
 * name into the name view.
 */
package com.torsazo.assistant.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

public abstract class RowMusicPlayBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setDeviceInfo and read back by getDeviceInfo; it stays null
   * until a device is set.
   */
  @Bindable
  protected DeviceInfo mDeviceInfo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  protected RowMusicPlayBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView icon,
      TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.name = name;
  }

  public abstract void setDeviceInfo(@Nullable DeviceInfo deviceInfo);

  @Nullable
  public DeviceInfo getDeviceInfo() {
    return mDeviceInfo;
  }
}
