package com.torsazo.assistant.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsazo.assistant.data.model.AuthListResponse;

/**
 * Binding for one linked-service row of the device page: the service name, its state and the arrow.
 */
public abstract class ItemTichomeHeadBinding extends ViewDataBinding {
  @Bindable
  protected AuthListResponse.OauthServiceInfoBean.OauthInfoBean mOauthBean;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView tvMsg;

  protected ItemTichomeHeadBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCover,
      TextView tip,
      TextView tvMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tip = tip;
    this.tvMsg = tvMsg;
  }

  public abstract void setOauthBean(@Nullable AuthListResponse.OauthServiceInfoBean.OauthInfoBean oauthBean);

  @Nullable
  public AuthListResponse.OauthServiceInfoBean.OauthInfoBean getOauthBean() {
    return mOauthBean;
  }
}
