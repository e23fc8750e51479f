package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.ObservableScrollView;

/**
 * Binds the upgrade screen's views and routes taps on the two action buttons to onClick.
 */
public class TicHomeOtaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TicHomeOtaActivity target;

  private View viewAction;

  private View viewActionMin;

  public TicHomeOtaActivity_ViewBinding(final TicHomeOtaActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.animMin = Utils.findRequiredViewAsType(source, R.id.anim_min, "field 'animMin'", LottieAnimationView.class);
    target.actionMin = Utils.findRequiredViewAsType(source, R.id.action_min, "field 'actionMin'", TextView.class);
    target.statusMin = Utils.findRequiredViewAsType(source, R.id.status_min, "field 'statusMin'", TextView.class);
    target.mAnimationContainer = Utils.findRequiredView(source, R.id.animation_container, "field 'mAnimationContainer'");
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mAnimationView'", LottieAnimationView.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'mCurrentVersionTv'", TextView.class);
    target.mOldVersion = Utils.findRequiredViewAsType(source, R.id.current_version_min, "field 'mOldVersion'", TextView.class);
    target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'mNewVersionTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.update_status, "field 'mStatusTv'", TextView.class);
    target.mUpgradeLogTv = Utils.findRequiredViewAsType(source, R.id.update_log_min, "field 'mUpgradeLogTv'", TextView.class);
    target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionBtn'", Button.class);
    target.mAnimMinLl = Utils.findRequiredView(source, R.id.anim_min_ll, "field 'mAnimMinLl'");
    target.mUpdateStatusLl = Utils.findRequiredViewAsType(source, R.id.update_status_ll, "field 'mUpdateStatusLl'", ViewGroup.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
    view = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_min, "method 'onClick'");
    viewActionMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TicHomeOtaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animMin = null;
    target.actionMin = null;
    target.statusMin = null;
    target.mAnimationContainer = null;
    target.mAnimationView = null;
    target.mCurrentVersionTv = null;
    target.mOldVersion = null;
    target.mNewVersionTv = null;
    target.mStatusTv = null;
    target.mUpgradeLogTv = null;
    target.mActionBtn = null;
    target.mAnimMinLl = null;
    target.mUpdateStatusLl = null;
    target.mScrollView = null;

    viewAction.setOnClickListener(null);
    viewAction = null;
    viewActionMin.setOnClickListener(null);
    viewActionMin = null;

    super.unbind();
  }
}
