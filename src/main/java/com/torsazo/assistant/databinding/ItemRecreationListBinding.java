package com.torsazo.assistant.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsazo.assistant.data.model.GoodsBean;

/**
 * Binding for one grid cell of goods: the cover and the name of the bound goods.
 */
public abstract class ItemRecreationListBinding extends ViewDataBinding {
  @Bindable
  protected GoodsBean mGoods;

  @NonNull
  public final ImageView img;

  protected ItemRecreationListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
  }

  public abstract void setGoods(@Nullable GoodsBean goods);

  @Nullable
  public GoodsBean getGoods() {
    return mGoods;
  }
}
