/*
 * Screen with a player page and, when the media session has a play list, a list page, shown in a
 * ViewPager linked to a TabLayout. onCreate reads the media session and device info from the
 * Intent. initData then builds the fragments and titles into two shared lists. MusicPagerAdapter
 * serves pages straight from those lists, so initData must run before the adapter is set. The
 * equalizer menu button opens EqualizerActivity for the current device.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.google.android.material.tabs.TabLayout;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicPlayFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicPlayListFragment;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayOrListActivity extends TicHomeBaseActivity {

    private MediaSessionInfo mMediaInfo;
    private DeviceInfo mDeviceInfo;
    /**
     * Filled by initData and read by MusicPagerAdapter. Index 0 is the player fragment, and index
     * 1, when present, is the list fragment.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();

    @BindView(com.torsazo.assistant.R.id.ib_music_menu)
    ImageButton ibMusicMenu;
    @BindView(com.torsazo.assistant.R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mMediaInfo = intent.getParcelableExtra("params");
            mDeviceInfo = intent.getParcelableExtra("device_info");
        }
        // Only deviceType 2 keeps the equalizer menu button visible; every other value hides it.
        if (mDeviceInfo.deviceType != 2) {
            ibMusicMenu.setVisibility(View.GONE);
        } else {
            ibMusicMenu.setVisibility(View.VISIBLE);
        }
        initData();
        MusicPagerAdapter adapter = new MusicPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tab count
        // follows getCount.
        tab.setupWithViewPager(pager);
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the page at the same index.
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initData() {
        // With no media info both lists stay empty and the pager gets zero pages.
        if (mMediaInfo != null){
            listFragment.clear();
            listTitle.clear();
            listTitle.add(getString(R.string.music_player));
            listTitle.add(getString(R.string.music_list));

            // Both fragments receive the same Bundle, holding the media session under
            // media_session_info and the device under device_info.
            Bundle bundle = new Bundle();
            bundle.putParcelable("media_session_info",mMediaInfo);
            bundle.putParcelable("device_info",mDeviceInfo);

            MusicPlayFragment musicPlayFragment = MusicPlayFragment.newInstance(bundle);
            listFragment.add(0,musicPlayFragment);

            tab.removeAllTabs();
            tab.addTab(tab.newTab().setText(listTitle.get(0)));
            // Example: a play list of 3 items gives two pages, player then list; a null or empty
            // play list gives the player page alone.
            if (mMediaInfo.playList != null && mMediaInfo.playList.size()>0){
                MusicPlayListFragment fragment = MusicPlayListFragment.newInstance(bundle);
                listFragment.add(1,fragment);
                tab.addTab(tab.newTab().setText(listTitle.get(1)));
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.torsazo.assistant.R.id.back_img) {
            finish();
        } else if (id == com.torsazo.assistant.R.id.ib_music_menu) {
            startEqualizer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startEqualizer() {
        Intent intent = new Intent(this,EqualizerActivity.class);
        intent.putExtra("device_id",mDeviceInfo.deviceId);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_music_play_list;
    }

    @Override
    protected String getPageName() {
        return "tichome_music_fm";
    }

    class MusicPagerAdapter extends FragmentPagerAdapter {

        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment from listFragment rather than creating a new one per
            // position.
            return listFragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // listTitle always holds both titles once filled, so every position below getCount has
            // a title.
            return listTitle.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }

}
