/*
 * Shows a compact now-playing bar for the selected speaker and sends play, pause, next and
 * voice-query commands to it through MessageManager. Session updates arrive on a listener that
 * onCreateView registers. They are filtered to the current device and then posted to a Handler, so
 * mMediaInfo, deviceId and the views change on the main thread. setData pushes the same state from
 * outside. setMusicBarEnabled enables or dims the controls from the session and its playlist, and
 * the list button opens MusicListFragment with the current session. onCreate has to run before
 * onCreateView, because the listener registration uses the mMessageManager obtained there.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.google.gson.Gson;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.interfaces.IMessageSend;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.GlideHelper;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MusicBarFragment extends BaseFragment implements IMessageSend {

    @BindView(com.torsazo.assistant.R.id.music_icon)
    ImageView mMusicIcon;

    @BindView(com.torsazo.assistant.R.id.music_title)
    TextView mMusicTitle;

    @BindView(com.torsazo.assistant.R.id.music_artist)
    TextView mMusicArtist;

    @BindView(com.torsazo.assistant.R.id.music_play_pause)
    ImageView mMusicPlayPause;

    @BindView(com.torsazo.assistant.R.id.music_list)
    ImageView mMusicListIv;

    @BindView(com.torsazo.assistant.R.id.music_next)
    ImageView mMusicNextIv;

    /**
     * Last session state seen; null means nothing is known yet, which clears the texts and dims
     * every control.
     */
    MediaSessionInfo mMediaInfo;

    /**
     * Target of every command sent here; replaced by each accepted message, by setData and by
     * sendMessage.
     */
    String deviceId;

    /**
     * Stays null until the first onCreateView, and the listener drops messages while it is null.
     */
    Handler mHandler;

    private TorsazoAlertDialog mDialog;

    private MessageManager mMessageManager;

    private RoundedCornersTransformation mRoundedCorners;

    private CenterCrop mCenterCrop;

    /**
     * Written only by sendMessage and false at start, so the first onCreateView shows the controls
     * disabled.
     */
    private boolean mLocalConnected;

    MessageManager.IMessageListener mMediaListener = new MessageManager.IMessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] message,
                                      final String messageSender) {
            // The empty check matters because contains("") is true for any sender. Messages on the
            // online-status path reach this listener too, but the path test drops them.
            if (!TichomePreferenceHelper.getCurrentDeviceId().isEmpty() && messageSender.trim().contains(TichomePreferenceHelper.getCurrentDeviceId().trim()) && "/media/media_session_info".equals(path)) {
                // Parsing happens on the delivering thread; only the field writes and the UI
                // refresh are posted.
                final MediaSessionInfo mediaInfo = JSON.parseObject(message, MediaSessionInfo.class);
                if (mHandler == null) {
                    LogUtil.d("MusicBarFragment", "view may be destroyed, ignore this path");
                    return;
                }
                // Assigning inside the posted task keeps mMediaInfo, deviceId and the views
                // changing together on the Handler's thread.
                mHandler.post(() -> {
                    mMediaInfo = mediaInfo;
                    deviceId = messageSender;
                    updateMusicControlUi();
                });
            }
        }
    };

    /**
     * Takes no arguments; all state arrives later through messages, setData or sendMessage.
     */
    public static MusicBarFragment newInstance() {
        MusicBarFragment fragment = new MusicBarFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both transformations are built once here and reused for every cover load in
        // updateMusicControlUi.
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();

        AssistantApplication application = (AssistantApplication) ApplicationUtils.getApplication();
        mMessageManager = application.getLocalService(MessageManager.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no Looper argument the Handler binds to the calling thread, which is the main
        // thread during onCreateView.
        mHandler = new Handler();
        // Uses whatever mLocalConnected holds, which is false until sendMessage finds the device
        // available.
        setMusicBarEnabled(mLocalConnected);
        // Both paths share one listener, and its path check lets only session-info messages
        // through.
        mMessageManager.registerPathListener("/media/media_session_info", mMediaListener);
        mMessageManager.registerPathListener("/device/online_status", mMediaListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops new posts, and clearing the queue then drops pending refreshes
        // before the views go away.
        mMessageManager.unregisterPathListener(mMediaListener);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_music_bar;
    }

    @OnClick({com.torsazo.assistant.R.id.music_icon, com.torsazo.assistant.R.id.music_name_artist,
            com.torsazo.assistant.R.id.music_play_pause, com.torsazo.assistant.R.id.music_list,
            com.torsazo.assistant.R.id.music_next})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clicks on the cover and on the title area are bound but do nothing.
            case com.torsazo.assistant.R.id.music_icon:
            case com.torsazo.assistant.R.id.music_name_artist:
                break;
            case com.torsazo.assistant.R.id.music_play_pause:
                // The icon shows the new state at once (play while paused); the next session-info
                // message from the device confirms it.
                if (mMediaInfo != null) {
                    if (mMediaInfo.playing) {
                        pause();
                        mMusicPlayPause.setImageResource(R.drawable.fm_play);
                    } else {
                        play();
                        mMusicPlayPause.setImageResource(R.drawable.fm_pause);
                    }
                }
                break;
            case com.torsazo.assistant.R.id.music_list:
                // The list receives the session as a parcelable argument, so it shows a snapshot
                // taken at this moment.
                if (mMediaInfo != null) {
                    com.torsazo.assistant.ui.main.device.home.fragments.MusicListFragment musicListFragment
                            = com.torsazo.assistant.ui.main.device.home.fragments.MusicListFragment.newInstance(deviceId, mMediaInfo);
                    musicListFragment.setCancelable(true);
                    if (getFragmentManager() != null) {
                        musicListFragment.show(getFragmentManager(), "music_list");
                    }
                }
                break;
            case com.torsazo.assistant.R.id.music_next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * When enabled there are three cases. With no session, all three controls are off at alpha
     * 0.3. With a null or empty playlist, only play/pause is on. Otherwise all three are on at
     * alpha 1.0. For example, a session whose playList has 0 items leaves list and next dimmed.
     * Disabled always dims all three.
     */
    private void setMusicBarEnabled(boolean enabled) {
        if (enabled) {
            if (mMediaInfo == null) {
                mMusicPlayPause.setEnabled(false);
                mMusicListIv.setEnabled(false);
                mMusicNextIv.setEnabled(false);
                mMusicPlayPause.setAlpha(0.3f);
                mMusicListIv.setAlpha(0.3f);
                mMusicNextIv.setAlpha(0.3f);
            } else if (mMediaInfo.playList == null || mMediaInfo.playList.isEmpty()) {
                mMusicPlayPause.setEnabled(true);
                mMusicListIv.setEnabled(false);
                mMusicNextIv.setEnabled(false);
                mMusicPlayPause.setAlpha(1.0f);
                mMusicListIv.setAlpha(0.3f);
                mMusicNextIv.setAlpha(0.3f);
            } else {
                mMusicPlayPause.setEnabled(true);
                mMusicListIv.setEnabled(true);
                mMusicNextIv.setEnabled(true);
                mMusicPlayPause.setAlpha(1.0f);
                mMusicListIv.setAlpha(1.0f);
                mMusicNextIv.setAlpha(1.0f);
            }
        } else {
            mMusicPlayPause.setEnabled(false);
            mMusicListIv.setEnabled(false);
            mMusicNextIv.setEnabled(false);
            mMusicPlayPause.setAlpha(0.3f);
            mMusicListIv.setAlpha(0.3f);
            mMusicNextIv.setAlpha(0.3f);
        }
    }

    /**
     * Rebuilds the bar from mMediaInfo and deviceId; returns at once when the views are not bound,
     * as after unbind.
     */
    final void updateMusicControlUi() {
        if (mMusicPlayPause == null) {
            return;
        }
        if (mMediaInfo != null) {
            mMusicPlayPause.setImageResource(
                    mMediaInfo.playing ? R.drawable.fm_pause : R.drawable.fm_play);
            if (mMediaInfo.metadataInfo != null && mMediaInfo.metadataInfo.title != null) {
                // Setting the text only when the title changes keeps the marquee from restarting
                // on each repeated update.
                if (!mMediaInfo.metadataInfo.title.equals(mMusicTitle.getText())) {
                    mMusicTitle.setText(mMediaInfo.metadataInfo.title);
                    mMusicTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mMusicTitle.setSingleLine(true);
                    mMusicTitle.setSelected(true);
                    mMusicTitle.setFocusable(true);
                    mMusicTitle.setFocusableInTouchMode(true);
                }
                // The second line shows a paired device's name, not a track artist. A device
                // matches when its id equals deviceId or is contained in the stored current id.
                // Later matches overwrite earlier ones, so the last matching device in the list
                // wins.
                if(null != TichomePreferenceHelper.getPairedDevices()){
                    List <DeviceInfo> deviceInfoList = TichomePreferenceHelper.getPairedDevices();
                    if (null != deviceInfoList && deviceInfoList.size() > 0){
                        for(DeviceInfo deviceInf : deviceInfoList){
                            if(deviceInf.deviceId.equals(deviceId)){
                                mMusicArtist.setText(deviceInf.deviceName);
                            }
                            if(!TichomePreferenceHelper.getCurrentDeviceId().isEmpty()&& TichomePreferenceHelper.getCurrentDeviceId().trim().contains(deviceInf.deviceId.trim())){
                                mMusicArtist.setText(deviceInf.deviceName);
                            }
                        }
                    }

                }
            } else {
                mMusicTitle.setText("");
                mMusicArtist.setText("");
            }
            // Without an image URL the default drawable goes through the same crop and corner
            // transforms, so both cases look alike.
            if (mMediaInfo.metadataInfo != null && !TextUtils.isEmpty(mMediaInfo.metadataInfo.imgUrl)) {
                Glide.with(getActivity()).asBitmap()
                        .load(mMediaInfo.metadataInfo.imgUrl).placeholder(R.drawable.music_default_preview)
                        .error(R.drawable.music_error_preview)
                        .transform(mCenterCrop, mRoundedCorners)
                        .into(mMusicIcon);
            } else {
                Glide.with(getActivity()).asBitmap().load(R.drawable.music_default_preview)
                        .placeholder(R.drawable.music_default_preview)
                        .error(R.drawable.music_error_preview)
                        .transform(mCenterCrop, mRoundedCorners)
                        .into(mMusicIcon);
            }
            // A present session enables the bar on its own, independent of mLocalConnected.
            setMusicBarEnabled(true);
        } else {
            mMusicIcon.setImageResource(R.drawable.music_default_preview);
            mMusicTitle.setText("");
            mMusicArtist.setText("");
            mMusicPlayPause.setImageResource(R.drawable.fm_play);
            setMusicBarEnabled(false);
        }
    }

    /**
     * Lets a caller set the device and session directly; the views must already be bound, or the
     * update returns early.
     */
    public void setData(String deviceId, MediaSessionInfo mediaInfo) {
        this.deviceId = deviceId;
        mMediaInfo = mediaInfo;
        updateMusicControlUi();
    }

    /**
     * The dialog is built on first use and reused for every later offline failure.
     */
    private void popUpDialog() {
        if (mDialog == null) {
            mDialog = new TorsazoAlertDialog(getActivity());
            mDialog.setMessage(getActivity().getString(R.string.tichome_socket_offline));
            mDialog.setButtonText(getActivity().getString(R.string.got_it));
            mDialog.setCancelable(true);
            mDialog.setCallback(new TorsazoAlertDialog.Callback() {
                @Override
                public void onCancel() {
                    mDialog.dismiss();
                }

                @Override
                public void onSubmit() {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    /**
     * Shows the offline dialog instead of sending when neither device id is reachable; pause and
     * next follow the same pattern.
     */
    public void play() {
        if(!isConnected()){
            popUpDialog();
            return;
        }
        if (null != mMessageManager) {
            mMessageManager.sendMessage("/media/command/play", null, deviceId);
        }
    }

    private boolean isConnected() {
        // Reachable if deviceId or the stored current device passes isAvailable with 2. The empty
        // check avoids querying with an empty current id.
        return mMessageManager.isAvailable(deviceId, 2) || (!TichomePreferenceHelper.getCurrentDeviceId().isEmpty() && mMessageManager.isAvailable(TichomePreferenceHelper.getCurrentDeviceId(), 2));
    }

    public void pause() {
        if(!isConnected()){
            popUpDialog();
            return;
        }
        if (null != mMessageManager) {
            mMessageManager.sendMessage("/media/command/pause", null, deviceId);
        }
    }

    public void next() {
        if(!isConnected()){
            popUpDialog();
            return;
        }
        if (null != mMessageManager) {
            mMessageManager.sendMessage("/media/command/next", null, deviceId);
        }
    }

    @Override
    public void sendMessage(String deviceId, String query) {
        if (getActivity() == null) {
            LogUtil.e("MusicBarFragment", "error get activity");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.e("MusicBarFragment", "error get device id");
            return;
        }
        this.deviceId = deviceId;
        // Unlike isConnected, this does not fall back to the stored current device id.
        mLocalConnected = mMessageManager.isAvailable(this.deviceId, 2);
        setMusicBarEnabled(mLocalConnected);

        if (!mLocalConnected) {
            popUpDialog();
            return;
        }
        if (null != mMessageManager) {
            Toast.makeText(getActivity(), R.string.tobe_play, Toast.LENGTH_SHORT).show();
            QueryBean bean = new QueryBean();
            bean.query = query;
            String str = new Gson().toJson(bean);
            mMessageManager.sendMessage("/voice/query", str.getBytes(), this.deviceId);
        }

    }
}
