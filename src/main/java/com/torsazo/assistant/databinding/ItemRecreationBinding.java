package com.torsazo.assistant.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.assistant.ui.main.recreation.viewmodel.GoodsList;

/**
 * Binding for one section of the entertainment page: its title, "more" button and grid.
 */
public abstract class ItemRecreationBinding extends ViewDataBinding {
  @Bindable
  protected GoodsList mGoodsList;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView moreBtn;

  @NonNull
  public final TextView tip;

  protected ItemRecreationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView,
      TextView moreBtn,
      TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.moreBtn = moreBtn;
    this.tip = tip;
  }

  public abstract void setGoodsList(@Nullable GoodsList goodsList);

  @Nullable
  public GoodsList getGoodsList() {
    return mGoodsList;
  }
}
