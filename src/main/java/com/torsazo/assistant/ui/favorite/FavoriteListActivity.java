/*
 * Loads the user's favorite categories, then the favorites for them, and shows them in a tab strip
 * above a pager. The two requests run one after the other on the io scheduler, with results
 * delivered on the ui scheduler. A null or empty category list, or an error from either request,
 * ends the activity. mCategories and mFavoriteList are the shared state: tab 0 covers every
 * favorite and each later tab covers one category. This holds both for the tab labels and for the
 * fragments the pager builds. onFavoriteDelete trims mFavoriteList and recounts the labels.
 */
package com.torsazo.assistant.ui.favorite;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fet.speaker.R;
import com.google.android.material.tabs.TabLayout;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.data.model.FavoriteCategoryBean;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FavoriteListActivity extends BaseActivity {

  @BindView(R.id.tablayout) TabLayout mTabLayout;
  @BindView(R.id.pager) ViewPager mPager;

  @BindView(R.id.loading) View mLoadingLayout;
  @BindView(R.id.layout_content) View mContentLayout;

  private CompositeSubscription mSubscriptions = new CompositeSubscription();
  /**
   * Filled once by loadCategoryList; tab i maps to mCategories.get(i - 1).
   */
  private List<FavoriteCategoryBean> mCategories = new ArrayList<>();
  /**
   * Every loaded favorite; the pages and the tab counts are all derived from this list.
   */
  private List<FavoriteBean> mFavoriteList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.favorite);
    // The loading view stays up until both requests finish.
    showLoadingView();
    loadCategoryList();
  }

  private void showLoadingView() {
    mContentLayout.setVisibility(View.GONE);
    mLoadingLayout.setVisibility(View.VISIBLE);
  }

  private void showContentView() {
    mContentLayout.setVisibility(View.VISIBLE);
    mLoadingLayout.setVisibility(View.GONE);
  }

  private void initTabLayout() {
    // With no categories, neither tabs nor the pager are set up.
    if (mCategories.isEmpty()) {
      return;
    }
    mTabLayout.setVisibility(View.VISIBLE);
    mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    // Tabs are created before the adapter so that getTabCount gives the number of categories plus
    // one.
    updateTabLayout();
    PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount());
    mPager.setAdapter(adapter);
    // Page swipes move the selected tab, and tab taps below move the page, keeping the two in
    // step.
    mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        mPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  void updateTabLayout() {
    // Count favorites per category id.
    SparseIntArray categoryCount = new SparseIntArray();
    for (FavoriteBean bean : mFavoriteList) {
      // Counts beans per category id; for example, beans with ids 3, 3 and 7 leave a count of 2
      // for id 3 and 1 for id 7.
      int preValue = categoryCount.indexOfKey(bean.categoryId) >= 0
          ? categoryCount.get(bean.categoryId) : 0;
      categoryCount.put(bean.categoryId, preValue + 1);
    }

    // First tab shows all favorites, the rest one per category.
    final int tabCount = mCategories.size() + 1;
    for (int i = 0; i < tabCount; i++) {
      // getTabAt returns null past the last tab, so the first call adds every tab and later calls
      // only rename the existing ones.
      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      String text;
      if (i == 0) {
        text = getString(R.string.whole, mFavoriteList.size());
      } else {
        // The label is the name, a space and the count, such as "name 2". A category with no
        // favorites shows 0, since SparseIntArray.get returns 0 for an absent key.
        text = mCategories.get(i - 1).name + " " + categoryCount.get(mCategories.get(i - 1).id);
      }
      if (tab == null) {
        tab = mTabLayout.newTab().setText(text);
        mTabLayout.addTab(tab);
      } else {
        tab.setText(text);
      }
    }
  }

  void onFavoriteDelete(List<FavoriteBean> deletedFavoriteList) {
    // Ignores null or empty input.
    if (deletedFavoriteList == null || deletedFavoriteList.isEmpty() || mFavoriteList == null) {
      return;
    }
    // removeAll matches by equals on FavoriteBean. Fragments already built got separate lists from
    // getItem, so only the tab labels change here.
    mFavoriteList.removeAll(deletedFavoriteList);
    updateTabLayout();
  }

  private void loadCategoryList() {
    mSubscriptions.add(Injection.providerDataManager().getFavoriteCategories(UserPreferenceHelper.getSessionId())
        .subscribeOn(Injection.provideSchedulerProvider().io())
        .observeOn(Injection.provideSchedulerProvider().ui())
        .subscribe(new Action1<List<FavoriteCategoryBean>>() {
          @Override
          public void call(List<FavoriteCategoryBean> favoriteCategoryBeen) {
            // A null or empty category list is handled like a server error and closes the screen,
            // so no favorites request is made.
            if (favoriteCategoryBeen == null || favoriteCategoryBeen.isEmpty()) {
              onServerError();
              finish();
            } else {
              mCategories.addAll(favoriteCategoryBeen);
              // The favorites request starts only after the categories arrive, and it passes the
              // same category list.
              loadFavoriteList(favoriteCategoryBeen);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            LogUtil.e("FavoriteListActivity", "error load favorite category list.", throwable);
            onServerError();
            finish();
          }
        }));
  }

  private void loadFavoriteList(final List<FavoriteCategoryBean> categories) {
    mSubscriptions.add(Injection.providerDataManager().getFavoriteList(UserPreferenceHelper.getWwid(),
        UserPreferenceHelper.getSessionId(), categories)
        .subscribeOn(Injection.provideSchedulerProvider().io())
        .observeOn(Injection.provideSchedulerProvider().ui())
        .subscribe(new Action1<List<FavoriteBean>>() {
          @Override
          public void call(List<FavoriteBean> favoriteBeens) {
            // A null result still shows the content, just with zero favorites.
            if (favoriteBeens != null) {
              mFavoriteList.addAll(favoriteBeens);
            }
            onDataLoaded();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            LogUtil.e("FavoriteListActivity", "error load favorite list.", throwable);
            onServerError();
            finish();
          }
        }));
  }

  private void onDataLoaded() {
    showContentView();
    initTabLayout();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The loads above are added to this composite, so clearing it cancels them.
    mSubscriptions.clear();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_favorite_list;
  }

  @Override
  protected String getPageName() {
    return "favorite_list";
  }

  /**
   * Builds each page on demand from mFavoriteList; the page count is fixed when the adapter is
   * constructed.
   */
  private class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    PagerAdapter(FragmentManager fm, int tabCount) {
      super(fm);
      this.mNumOfTabs = tabCount;

    }

    @Override
    public Fragment getItem(int position) {
      List<FavoriteBean> dataList = new ArrayList<>();
      // -1 marks the all-favorites page. Other positions get the category's id and only the beans
      // with that categoryId.
      int categoryId = -1;
      if (position == 0) {
        dataList.addAll(mFavoriteList);
      } else {
        categoryId = mCategories.get(position - 1).id;
        for (FavoriteBean bean : mFavoriteList) {
          if (bean.categoryId == categoryId) {
            dataList.add(bean);
          }
        }
      }
      return MyFavoriteFragment.newInstance(categoryId, dataList);
    }

    @Override
    public int getCount() {
      return mNumOfTabs;
    }
  }
}
