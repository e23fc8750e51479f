package com.torsazo.assistant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the help page: the list of help items.
 */
public abstract class LayoutHelpListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  protected LayoutHelpListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }
}
