package com.torsazo.assistant.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the speaker picker dialog: the title and the list of paired speakers.
 */
public abstract class DialogMusicPlayBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final RecyclerView list;

  protected DialogMusicPlayBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView deviceTitle,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceTitle = deviceTitle;
    this.list = list;
  }
}
