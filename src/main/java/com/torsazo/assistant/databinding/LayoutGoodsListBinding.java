package com.torsazo.assistant.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the entertainment page: three goods sections and the music bar.
 */
public abstract class LayoutGoodsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listView1;

  @NonNull
  public final RecyclerView listView2;

  @NonNull
  public final RecyclerView listView3;

  @NonNull
  public final RecyclerView listviewRe;

  @NonNull
  public final TextView moreBtn1;

  @NonNull
  public final TextView moreBtn2;

  @NonNull
  public final FrameLayout musicBarContainer;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView tip3;

  protected LayoutGoodsListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView1,
      RecyclerView listView2,
      RecyclerView listView3,
      RecyclerView listviewRe,
      TextView moreBtn1,
      TextView moreBtn2,
      FrameLayout musicBarContainer,
      TextView tip1,
      TextView tip2,
      TextView tip3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView1 = listView1;
    this.listView2 = listView2;
    this.listView3 = listView3;
    this.listviewRe = listviewRe;
    this.moreBtn1 = moreBtn1;
    this.moreBtn2 = moreBtn2;
    this.musicBarContainer = musicBarContainer;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tip3 = tip3;
  }
}
