/*
 * Shows a two-page pager, scenes first and devices second, under a sliding tab strip, plus an add
 * button that opens a popup menu. The menu either opens the device list screen or opens the
 * add-scene screen for a result. The activity keeps a direct reference to the scene page so that
 * it can pass that page its scene names and forward every activity result to it. Views are
 * injected by the base class before onCreate runs initViews, so the bound fields are usable there.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.iot.view.SlidingTabLayout;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneManagerActivity extends TicHomeBaseActivity implements View.OnClickListener {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;

    @BindView(R.id.add)
    View mAdd;

    /**
     * Holds the page fragments in insertion order; the order is the tab order.
     */
    private SceneAdapter mSceneAdapter;

    /**
     * The currently shown add menu, or null; replaced each time the menu opens.
     */
    private PopupWindow mPopupWindow;

    /**
     * The scene page instance that results and scene-name queries are sent to.
     */
    private SceneFragment mSceneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        mSceneAdapter = new SceneAdapter(getSupportFragmentManager());
        // After recreation the fragment manager may already hold a restored SceneFragment;
        // FragmentPagerAdapter reuses fragments it finds by tag instead of calling getItem, so
        // reusing that instance keeps this field pointing at the page actually on screen.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SceneFragment) {
                mSceneFragment = (SceneFragment) fragment;
            }
        }
        if (mSceneFragment == null) {
            mSceneFragment = new SceneFragment();
        }
        // Page 0 is scenes and page 1 is devices; getPageTitle and setCurrentItem(1) below rely on
        // this order.
        mSceneAdapter.add(mSceneFragment);
        mSceneAdapter.add(new DeviceFragment());
        mViewPager.setAdapter(mSceneAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);

        // When the launching intent sets this extra to true, the screen opens on the device page
        // instead of the scene page.
        final boolean isGoToDevice = getIntent().getBooleanExtra("extra_param_go_to_device", false);
        if (isGoToDevice) {
            mViewPager.setCurrentItem(1);
        }

        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's screen coordinates become the popup's first position, before its
                // size is known.
                int[] loc = new int[2];
                v.getLocationOnScreen(loc);
                showMenu(v, loc);
            }
        });
    }

    private void showMenu(final View parent, int[] pos) {
        // Dismissing the old popup first ensures at most one menu is shown and the field refers to
        // the visible one.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        View view = View.inflate(this, R.layout.layout_iot_add, null);

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(view, width, height);
        // Focusable together with outside-touchable lets a tap outside the popup, or back, dismiss
        // it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        view.findViewById(com.torsazo.assistant.R.id.add_scene).setOnClickListener(this);
        view.findViewById(com.torsazo.assistant.R.id.add_device).setOnClickListener(this);

        // With NO_GRAVITY the x and y are absolute offsets from the window's top-left, so the menu
        // first appears at the button's top-left corner.
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, pos[0], pos[1]);
        // The listener stays attached, so it fires again on later layout changes; update anchors
        // to the button and shifts by half the width left and the full height up, e.g. a 200x120
        // menu moves 100 px left and 120 px up, while -1 keeps the current size.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top,
                                       int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Reposition once the popup content has been measured
                mPopupWindow.update(parent, -v.getMeasuredWidth() / 2, -v.getMeasuredHeight(), -1, -1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of request code, including the add-scene result
        // sent with code 257.
        mSceneFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both menu actions dismiss the popup after starting the next screen.
        if (id == com.torsazo.assistant.R.id.add_device) {
            startActivity(new Intent(v.getContext(), AccessibleDeviceListActivity.class));
            mPopupWindow.dismiss();
        } else if (id == com.torsazo.assistant.R.id.add_scene) {
            Intent intent = new Intent(v.getContext(), AddSceneActivity.class);
            // The add-scene screen receives the names the scene page already lists.
            intent.putExtra("extra_param_added_scene_list", mSceneFragment.getSceneNames());
            startActivityForResult(intent, 257);
            mPopupWindow.dismiss();
        }
    }

    /**
     * Pager adapter over a plain list; only add changes its contents.
     */
    private static class SceneAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public SceneAdapter(FragmentManager fm) {
            super(fm);
            mFragments = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        public void add(Fragment fragment) {
            mFragments.add(fragment);
            // Notifying lets the pager pick up the new count; adds made before setAdapter are
            // simply counted when it is set.
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 gets the scene title; every other position gets the device title.
            if (position == 0) {
                return ApplicationUtils.getApplication().getString(R.string.page_title_scene);
            }

            return ApplicationUtils.getApplication().getString(R.string.page_title_device);
        }
    }

    @Override
    protected String getPageName() {
        return "iot_scene_manager";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_manager;
    }
}
