/*
 * Binds one device card in a list: bindData stores the device and its media session, derives a
 * local status code from the message manager and the session, and initView redraws the title,
 * track text, play icon, button state and volume slider from that code. Taps on play/pause, next
 * and previous, and the end of a slider drag, become command messages sent through the message
 * manager to the stored device id. The settings button opens the device settings screen. Every
 * handler reads the fields set in bindData, so bindData must run before any click or drag is
 * handled.
 */
package com.torsazo.assistant.ui.main.device.home.viewholders;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.device.home.TicHomeSettingsActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.util.AppUtils;
import com.torsazo.tichome.media.MediaSessionInfo;

public class YCCardViewHolder extends BaseViewHolder implements SeekBar.OnSeekBarChangeListener {
    /**
     * Fetched again on each bindData call; every handler uses it, so it is null until the first
     * bind.
     */
    MessageManager mMessageManager;
    @BindView(R.id.device_title)
    TextView mDeviceTitleTv;
    @BindView(R.id.music_controller)
    LinearLayout mMusicControllerLl;
    @BindView(R.id.music_play_pause)
    ImageView mMusicPlayPauseIv;
    @BindView(R.id.music_next)
    ImageView mMusicNextIv;
    @BindView(R.id.music_pre)
    ImageView mMusicPreIv;
    @BindView(R.id.volume_seekbar)
    SeekBar mVolumeSeekBar;
    @BindView(R.id.music_title)
    TextView mMusicTitleTv;

    MediaSessionInfo mMediaInfo;
    String mDeviceId;
    DeviceInfo mDeviceInfo;
    /**
     * Result of getDeviceLocalStatus for the current bind; initView switches on it.
     */
    int mLocalStatus;
    /**
     * Device volume scale of the bound session, used to turn the slider percent back into a device
     * value; it stays 0 when no session volume is shown.
     */
    private int mMaxVolume;

    public YCCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * deviceInfo must not be null here, because its id is read directly.
     */
    public void bindData(DeviceInfo deviceInfo, MediaSessionInfo mediaInfo) {
        Application app = ApplicationUtils.getApplication();
        mMessageManager = ((AssistantApplication) app).getLocalService(MessageManager.class);

        mDeviceInfo = deviceInfo;
        mDeviceId = deviceInfo.deviceId;
        mMediaInfo = mediaInfo;
        // This must come after the fields above are stored and after mMessageManager is fetched,
        // since the status check reads all of them.
        mLocalStatus = getDeviceLocalStatus();
        initView();
    }

    private void initView() {
        LogUtil.d("YCViewHolder", "local connect status is " + mLocalStatus);
        // Reset so a value from an earlier bind is not used for this one; only statuses 2, 4, 5
        // and 3 with a session set it again.
        mMaxVolume = 0;
        // The slider always works in percent; setVolumeProgress and getVolumeValue convert to and
        // from the device scale.
        mVolumeSeekBar.setMax(100);
        mVolumeSeekBar.setOnSeekBarChangeListener(this);
        // Buttons start enabled; only the bluetooth and dlna path below disables them.
        setMusicBtEnabled(true);
        if (mDeviceInfo != null) {
            mDeviceTitleTv.setText(mDeviceInfo.deviceName);
            // status codes: 0 offline, 2 online, 3 online without music, 4 playing via bluetooth, 5 playing via dlna
            switch (mLocalStatus) {
                case 2:
                case 4:
                case 5:
                    setMusicControllerStatus(true);
                    mVolumeSeekBar.setEnabled(true);
                    // Within this case only status 2 reaches the first branch, which shows the
                    // session title and falls back to the no-music text when metadata or title is
                    // missing. External playback instead gets fixed text and disabled buttons.
                    if (4 != mLocalStatus
                            && 5 != mLocalStatus) {
                        mMusicTitleTv.setText(mMediaInfo.metadataInfo == null ? itemView.getContext().getResources().getString(R.string.device_no_music)
                                : TextUtils.isEmpty(mMediaInfo.metadataInfo.title) ? itemView.getContext().getResources().getString(R.string.device_no_music)
                                : mMediaInfo.metadataInfo.title);
                    } else {
                        mMusicTitleTv.setText(R.string.music_via_other_app);
                        setMusicBtEnabled(false);
                    }
                    // mMediaInfo is non-null for statuses 2, 4 and 5, because getDeviceLocalStatus
                    // returns them only after a null check.
                    if (mMediaInfo.playing) {
                        mMusicPlayPauseIv.setImageResource(R.drawable.ic_music_pause);
                    } else {
                        mMusicPlayPauseIv.setImageResource(R.drawable.music_play);
                    }
                    mMaxVolume = mMediaInfo.max_volume;
                    setVolumeProgress(mMediaInfo.current_volume, mMediaInfo.max_volume);
                    break;
                // Online with no track: the controls look unavailable, but the slider stays usable
                // when a session exists, so volume can still be set.
                case 3:
                    setLocalUnAvailableView();
                    mMusicTitleTv.setText(R.string.device_no_music);
                    mVolumeSeekBar.setEnabled(mMediaInfo != null);
                    if (mMediaInfo != null) {
                        mMaxVolume = mMediaInfo.max_volume;
                        setVolumeProgress(mMediaInfo.current_volume, mMediaInfo.max_volume);
                    }
                    break;
                case 0:
                    setLocalUnAvailableView();
                    break;
                // getDeviceLocalStatus returns only 0, 2, 3, 4 or 5, so this branch is not
                // reached.
                default:
                    break;
            }
        } else {
            mDeviceTitleTv.setText("");
            setLocalUnAvailableView();
        }
    }

    private void setMusicBtEnabled(boolean enabled) {
        mMusicPlayPauseIv.setEnabled(enabled);
        mMusicPreIv.setEnabled(enabled);
        mMusicNextIv.setEnabled(enabled);
    }

    /**
     * Maps device volume to percent, and integer division truncates: current 7 of max 15 gives 700
     * / 15 = 46. A zero max leaves the slider where it was.
     */
    private void setVolumeProgress(int current, int max) {
        if (max == 0) {
            return;  // avoid zero divisor
        }
        int progress = current * 100 / max;
        mVolumeSeekBar.setProgress(progress);
    }
    /**
     * Shared by the offline and no-music states: it shows the connect-wifi text, a play icon and
     * an empty, disabled slider, and dims the controls. The buttons themselves stay enabled.
     */
    private void setLocalUnAvailableView() {
        mMusicTitleTv.setText(R.string.connect_device_wifi);
        mMusicPlayPauseIv.setImageResource(R.drawable.music_play);
        mVolumeSeekBar.setProgress(0);
        setMusicControllerStatus(false);
        mVolumeSeekBar.setEnabled(false);
    }

    /**
     * Only toggles the container and sets the buttons' alpha to 1 or 0.3; the buttons' own enabled
     * state is left to setMusicBtEnabled.
     */
    private void setMusicControllerStatus(boolean status) {
        mMusicControllerLl.setEnabled(status);
        if (status) {
            mMusicPlayPauseIv.setAlpha(1.0f);
            mMusicNextIv.setAlpha(1.0f);
            mMusicPreIv.setAlpha(1.0f);
        } else {
            mMusicPlayPauseIv.setAlpha(0.3f);
            mMusicNextIv.setAlpha(0.3f);
            mMusicPreIv.setAlpha(0.3f);
        }
    }

    /**
     * Checks run in priority order and the first match wins. A device that passes the availability
     * check but has a null session or null metadata is reported as 3 before the bluetooth and dlna
     * tests run.
     */
    private int getDeviceLocalStatus() {
        if (null == mDeviceInfo) {
            return 0;
        }
        // check wifi connection, otherwise status is offline
        if (!mMessageManager.isAvailable(mDeviceInfo.deviceId, 2)) {
            return 0;
        }
        // check is online no music
        if (isOnlineNoMusic()) {
            return 3;
        }
        // is playing via bt
        if (isDevicePlayingViaBluetooth()) {
            return 4;
        }
        // is playing via dlna
        if (isDevicePlayingViaDlna()) {
            return 5;
        }
        // normal
        if (mMediaInfo != null) {
            return 2;
        }
        // other cases are shown as offline
        return 0;
    }

    /**
     * A null session or null metadata counts as no music. Otherwise it means an empty title while
     * neither bluetooth nor dlna playback is active.
     */
    private boolean isOnlineNoMusic() {
        if (mMediaInfo == null || mMediaInfo.metadataInfo == null) {
            return true;
        }
        return !isDevicePlayingViaBluetooth()
                && !isDevicePlayingViaDlna()
                && TextUtils.isEmpty(mMediaInfo.metadataInfo.title);
    }

    private boolean isDevicePlayingViaBluetooth() {
        if (mMediaInfo == null) {
            return false;
        }
        return isPlayByBluetooth(mMediaInfo.clientPkg);
    }

    private boolean isDevicePlayingViaDlna() {
        if (mMediaInfo == null) {
            return false;
        }
        return "dlna".equals(mMediaInfo.mediaType);
    }

    /**
     * Returns true for either of the two listed package names; a null channel gives false because
     * equals is called on the literals.
     */
    private boolean isPlayByBluetooth(final String channel) {
        return "com.torsazo.tichome.launcher".equals(channel) || "com.android.bluetooth".equals(channel);
    }

    /**
     * One handler serves the settings button and the three media buttons. Media commands carry no
     * payload and are dropped when no session is bound.
     */
    @OnClick({R.id.device_setting, R.id.music_play_pause, R.id.music_next, R.id.music_pre})
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared against com.torsazo.assistant.R while the bindings use
        // com.fet.speaker.R; both must resolve to the same values for any branch to match.
        if (id == com.torsazo.assistant.R.id.device_setting) {
            startTichomeSettingsActivity();
        } else if (id == com.torsazo.assistant.R.id.music_play_pause) {
            if (mMediaInfo == null) {
                return;
            }
            // The icon is swapped right away; mMediaInfo.playing itself is only refreshed by the
            // next bindData.
            if (mMediaInfo.playing) {
                mMessageManager.sendMessage("/media/command/pause", null, mDeviceId, 2);
                mMusicPlayPauseIv.setImageResource(R.drawable.music_play);
            } else {
                mMessageManager.sendMessage("/media/command/play", null, mDeviceId, 2);
                mMusicPlayPauseIv.setImageResource(R.drawable.ic_music_pause);
            }
        } else if (id == com.torsazo.assistant.R.id.music_next) {
            if (mMediaInfo == null) {
                return;
            }
            mMessageManager.sendMessage("/media/command/next", null, mDeviceId, 2);
        } else if (id == com.torsazo.assistant.R.id.music_pre) {
            if (mMediaInfo == null) {
                return;
            }
            mMessageManager.sendMessage("/media/command/previous", null, mDeviceId, 2);
        }

    }
    private void startTichomeSettingsActivity() {
        // Does nothing when no device is bound; otherwise it passes the derived device type and
        // the whole DeviceInfo as extras.
        if (mDeviceInfo != null) {
            Intent intent = new Intent(itemView.getContext(),
                    TicHomeSettingsActivity.class);
            intent.putExtra("device_type", AppUtils.getTichomeDeviceType(mDeviceInfo));
            intent.putExtra("devices", mDeviceInfo);
            itemView.getContext().startActivity(intent);
        }
    }
    /**
     *
     * @param realProgress seekbar progress (0-100)
     * @param maxvolume current device media max value
     * @return the device volume for that progress (0 to maxvolume)
     */
    private int getVolumeValue(int realProgress, int maxvolume) {
        // Inverse of setVolumeProgress, with truncation: progress 50 with max 15 gives 750 / 100 =
        // 7.
        return realProgress * maxvolume / 100;
    }

    /**
     * No volume is sent while dragging; only the position at release is sent.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progressValue = getVolumeValue(seekBar.getProgress(), mMaxVolume);
        mMessageManager.sendMessage("/media/command/volume", String.valueOf(progressValue).getBytes(), mDeviceId, 2);
    }
}
