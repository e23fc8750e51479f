package com.torsazo.assistant.ui.main.device.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.main.device.home.adapters.MusicPlayAdapter;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.tichome.media.MediaSessionInfo;

/**
 * The play list tab of MusicPlayOrListActivity (arguments "media_session_info" and
 * "device_info"): the session's tracks, the playing one marked; a tap plays that track.
 */
public class MusicPlayListFragment extends BaseFragment {

    public static MusicPlayListFragment newInstance(Bundle arguments) {
        MusicPlayListFragment fragment = new MusicPlayListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_play_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        MediaSessionInfo mediaInfo = getArguments().getParcelable("media_session_info");
        DeviceInfo deviceInfo = getArguments().getParcelable("device_info");
        MessageManager messageManager = ((AssistantApplication) ApplicationUtils.getApplication())
                .getLocalService(MessageManager.class);
        RecyclerView list = view.findViewById(com.torsazo.assistant.R.id.music_play_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new MusicPlayAdapter(mediaInfo.playList, deviceInfo.deviceName, getActivity(),
                mediaInfo.metadataInfo, deviceInfo.deviceId, messageManager));
        return view;
    }
}
