/*
 * Assigns and clears FavoriteListActivity's loading, content, tab and pager views, on top of the
 * fields its base binding handles. Each lookup is required, so a missing id fails while the
 * binding is built rather than later.
 */
package com.torsazo.assistant.ui.favorite;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class FavoriteListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteListActivity target;

  public FavoriteListActivity_ViewBinding(FavoriteListActivity target, View source) {
    // The base binding runs first, before this class assigns its own fields.
    super(target, source);
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingLayout'");
    target.mContentLayout = Utils.findRequiredView(source, R.id.layout_content, "field 'mContentLayout'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FavoriteListActivity target = this.target;
    // Calling unbind twice throws. This class clears its own fields before the base unbind runs
    // last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
    target.mContentLayout = null;
    target.mTabLayout = null;
    target.mPager = null;

    super.unbind();
  }
}
