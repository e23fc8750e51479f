/*
 * Shows a remote device's media session and sends playback commands to that device through
 * MessageManager. onCreate reads the device and any initial session info from the fragment
 * arguments, and decides whether the device is reachable. onCreateView registers listeners, asks
 * the device for its current session info and online status, and builds the cover rotation
 * animation. The listeners post replies through mHandler, which replace mMediaInfo or
 * mLocalConnected and then redraw the controls. mMediaInfo, mLocalConnected and
 * mDeviceInfo.deviceId are shared by the click handlers, the listeners and the seekbar callback.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.message.MessageNode;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.interfaces.IMessageSend;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.GlideHelper;
import com.torsazo.tichome.media.MediaSessionInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import timber.log.Timber;

/**
 * Five buttons and a volume seekbar act on one device, identified by mDeviceInfo.deviceId.
 */
public class MusicPlayFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, IMessageSend {

  @BindView(com.torsazo.assistant.R.id.music_icon)
  ImageView mMusicIcon;

  @BindView(com.torsazo.assistant.R.id.music_title)
  TextView mMusicTitle;

  @BindView(com.torsazo.assistant.R.id.music_artist)
  TextView mMusicArtist;

  @BindView(com.torsazo.assistant.R.id.music_play_pause)
  ImageView mMusicPlayPause;

  @BindView(com.torsazo.assistant.R.id.music_next)
  ImageView mMusicNextIv;

  @BindView(com.torsazo.assistant.R.id.music_status)
  ImageView mMusicStatus;

  @BindView(com.torsazo.assistant.R.id.music_back)
  ImageView mMusicBack;

  @BindView(com.torsazo.assistant.R.id.music_recommend)
  ImageView mMusicRecommend;

  @BindView(com.torsazo.assistant.R.id.music_seekbar)
  SeekBar mMusicSeekbar;

  /**
   * This is the last session snapshot, from the arguments or a "/media/media_session_info" reply,
   * and it may be null; play/pause clicks are ignored while it is null.
   */
  MediaSessionInfo mMediaInfo;
  DeviceInfo mDeviceInfo;
  Handler mHandler;
  MessageManager mMessageManager;

  private CenterCrop mCenterCrop;
  private RoundedCornersTransformation mRoundedCorners;
  private ObjectAnimator mObjectAnimator;
  /**
   * This is whether MessageManager reports the device available with channel argument 2; play,
   * pause, next and previous show the offline dialog instead of sending while it is false.
   */
  boolean mLocalConnected;

  private TorsazoAlertDialog mDialog;

  /**
   * The arguments must hold a "device_info" parcelable, because onCreate dereferences it without a
   * null check.
   */
  public static MusicPlayFragment newInstance(Bundle arguments) {
    MusicPlayFragment fragment = new MusicPlayFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_music_play;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Covers are center-cropped first and then rounded, with the corner size taken from the
    // video_cover_width dimension.
    mRoundedCorners = GlideHelper.createBitmapRoundedCorners(getActivity(),
        getResources().getDimensionPixelSize(R.dimen.video_cover_width));
    mCenterCrop = new CenterCrop();
    mMessageManager = ((AssistantApplication) ApplicationUtils.getApplication())
        .getLocalService(MessageManager.class);
    Bundle arguments = getArguments();
    mDeviceInfo = arguments.getParcelable("device_info");
    // An empty deviceId counts as not connected, without asking the manager.
    mLocalConnected = !TextUtils.isEmpty(mDeviceInfo.deviceId)
        && mMessageManager.isAvailable(mDeviceInfo.deviceId, 2);
    mMediaInfo = arguments.getParcelable("media_session_info");
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // A no-argument Handler binds to the looper of the thread running onCreateView, the main
    // thread, so the listeners' posts touch views there.
    mHandler = new Handler();
    // mObjectAnimator is still null on this first call, so the cover rotation can only start on a
    // later update or a play click.
    updateMusicControlUi();

    // Default set status
    setMusicBarEnabled(mLocalConnected);

    // Listeners are registered before each request is sent, so a quick reply is not lost; one
    // listener serves both paths.
    mMessageManager.registerPathListener("/media/media_session_info", mMediaListener);
    mMessageManager.registerAvailableListener(mAvailableListener);
    mMessageManager.sendMessage("/media/media_session_info", null, mDeviceInfo.deviceId, 2);

    mMessageManager.registerPathListener("/device/online_status", mMediaListener);
    mMessageManager.sendMessage("/device/online_status", null, mDeviceInfo.deviceId, 2);

    // Set Seekbar listener
    mMusicSeekbar.setOnSeekBarChangeListener(this);
    // A max of 120 matches the 120 used to scale volume in updateMusicControlUi and
    // onStopTrackingTouch.
    mMusicSeekbar.setMax(120);

    // The cover turns one full circle every 6000 ms at constant speed and repeats forever, until
    // it is paused or ended.
    mObjectAnimator = ObjectAnimator.ofFloat(mMusicIcon, "rotation", 0f, 360f);
    mObjectAnimator.setInterpolator(new LinearInterpolator());
    mObjectAnimator.setDuration(6000);//设置动画时间
    mObjectAnimator.setRepeatCount(-1);//设置动画重复次数
    mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式

    return view;
  }

  @Override
  public void onDestroyView() {
    // Listeners are removed and pending posts are dropped, so no queued update runs against views
    // that are unbound after this.
    mMessageManager.unregisterPathListener(mMediaListener);
    mMessageManager.unRegisterAvailableListener(mAvailableListener);
    mHandler.removeCallbacksAndMessages(null);
    if (mObjectAnimator.isStarted()) {
      mObjectAnimator.end();
    }
    super.onDestroyView();
  }

  @OnClick({com.torsazo.assistant.R.id.music_play_pause, com.torsazo.assistant.R.id.music_next,
      com.torsazo.assistant.R.id.music_back, com.torsazo.assistant.R.id.music_status,
      com.torsazo.assistant.R.id.music_recommend})
  public void onClick(View v) {
    switch (v.getId()) {
      case com.torsazo.assistant.R.id.music_play_pause:
        if (mMediaInfo != null) {
          // The choice uses the cached playing flag, and the icon and animation switch at once;
          // mMediaInfo itself changes only when the next session info arrives.
          if (mMediaInfo.playing) {
            pause();
            mMusicPlayPause.setImageResource(R.drawable.ic_play_music);
            if (!mObjectAnimator.isPaused()) {
              mObjectAnimator.pause();
            }
          } else {
            play();
            mMusicPlayPause.setImageResource(R.drawable.ic_pause_music);
            if (!mObjectAnimator.isStarted()) {
              mObjectAnimator.start();
            } else if (mObjectAnimator.isPaused()) {
              mObjectAnimator.resume();
            }
          }
        }
        break;
      case com.torsazo.assistant.R.id.music_next:
        next();
        break;
      case com.torsazo.assistant.R.id.music_back:
        previous();
        break;
      case com.torsazo.assistant.R.id.music_status:
        setLoopMode();
        break;
      case com.torsazo.assistant.R.id.music_recommend:
        setFavourite();
        break;
      default:
    }
  }

  /**
   * There are three states. With enabled false and no media info, all four controls are dimmed to
   * 0.3 and disabled. With a non-empty playList, all are active. Otherwise, only play/pause and
   * loop are active. For example, enabled false but session info with an empty playList still
   * gives the single-resource state. The recommend button is never touched here.
   */
  final void setMusicBarEnabled(boolean enabled) {
    if (!enabled && (mMediaInfo == null)) {
      mMusicPlayPause.setEnabled(false);
      mMusicNextIv.setEnabled(false);
      mMusicBack.setEnabled(false);
      mMusicStatus.setEnabled(false);
      mMusicPlayPause.setAlpha(0.3f);
      mMusicNextIv.setAlpha(0.3f);
      mMusicBack.setAlpha(0.3f);
      mMusicStatus.setAlpha(0.3f);
    } else {
      if ((mMediaInfo != null) && (mMediaInfo.playList != null) && !mMediaInfo.playList.isEmpty()) {
        mMusicPlayPause.setEnabled(true);
        mMusicNextIv.setEnabled(true);
        mMusicBack.setEnabled(true);
        mMusicStatus.setEnabled(true);
        mMusicPlayPause.setAlpha(1.0f);
        mMusicNextIv.setAlpha(1.0f);
        mMusicBack.setAlpha(1.0f);
        mMusicStatus.setAlpha(1.0f);
      } else {
        // single resource handling
        mMusicPlayPause.setEnabled(true);
        mMusicNextIv.setEnabled(false);
        mMusicBack.setEnabled(false);
        mMusicStatus.setEnabled(true);
        mMusicPlayPause.setAlpha(1.0f);
        mMusicNextIv.setAlpha(0.3f);
        mMusicBack.setAlpha(0.3f);
        mMusicStatus.setAlpha(1.0f);
      }
    }
  }

  /**
   * Redraws every control from mMediaInfo. With info present the bar is always enabled, in the
   * playlist or single-resource state, whatever mLocalConnected is. Without info, the controls are
   * reset and the rotation is ended.
   */
  final void updateMusicControlUi() {
    if (mMediaInfo != null) {
      setVolumeBarProgress();
      mMusicPlayPause.setImageResource(
          mMediaInfo.playing ? R.drawable.ic_pause_music : R.drawable.ic_play_music);
      if (mObjectAnimator != null) {
        if (mMediaInfo.playing) {
          if (!mObjectAnimator.isStarted()) {
            mObjectAnimator.start();
          } else if (mObjectAnimator.isPaused()) {
            mObjectAnimator.resume();
          }
        } else {
          if (!mObjectAnimator.isPaused()) {
            mObjectAnimator.pause();
          }
        }
      }

      if (mMediaInfo.metadataInfo != null) {
        mMusicTitle.setText(mMediaInfo.metadataInfo.title != null ? mMediaInfo.metadataInfo.title :
            "");
        mMusicArtist
            .setText(mMediaInfo.metadataInfo.artist != null ? mMediaInfo.metadataInfo.artist : "");
      } else {
        mMusicTitle.setText("");
        mMusicArtist.setText("");
      }

      // An empty or missing imgUrl loads the default drawable through the same Glide chain, so the
      // crop and rounding still apply.
      if (mMediaInfo.metadataInfo != null && !TextUtils
          .isEmpty(mMediaInfo.metadataInfo.imgUrl)) {
        Glide.with(getActivity())
            .asBitmap()
            .load(mMediaInfo.metadataInfo.imgUrl)
            .placeholder(R.drawable.music_default_preview)
            .error(R.drawable.music_error_preview)
            .transform(mCenterCrop, mRoundedCorners)
            .into(mMusicIcon);
      } else {
        Glide.with(getActivity())
            .asBitmap()
            .load(R.drawable.music_default_preview)
            .placeholder(R.drawable.music_default_preview)
            .error(R.drawable.music_error_preview)
            .transform(mCenterCrop, mRoundedCorners)
            .into(mMusicIcon);
      }
      setMusicBarEnabled(true);
      // The recommend button is hidden whenever session info exists.
      mMusicRecommend.setVisibility(View.INVISIBLE);
      mMusicStatus.setImageResource(getMusicIconId(mMediaInfo.repeatMode));
      // Volume is scaled into the 0..120 seekbar range with integer division done first, e.g.
      // max_volume 15 gives 120 / 15 = 8, so volume 6 shows as 48. A max_volume that does not
      // divide 120 loses precision; with a missing max_volume (0) the bar is left as it is.
      if (mMediaInfo.max_volume != 0) {
        mMusicSeekbar.setProgress(mMediaInfo.current_volume * (120 / mMediaInfo.max_volume));
      }
    } else {
      mMusicIcon.setImageResource(R.drawable.music_default_preview);
      mMusicTitle.setText("");
      mMusicArtist.setText("");
      mMusicPlayPause.setImageResource(R.drawable.ic_play_music);
      setMusicBarEnabled(false);
      if (mObjectAnimator != null) {
        if (mObjectAnimator.isStarted()) {
          mObjectAnimator.end();
        }
      }
    }
  }

  /**
   * The dialog is built once on first use and then reused; both of its buttons only dismiss it.
   */
  private void popUpDialog() {
    if (mDialog == null) {
      mDialog = new TorsazoAlertDialog(getActivity());
      mDialog.setMessage(getActivity().getString(R.string.tichome_socket_offline));
      mDialog.setButtonText(getActivity().getString(R.string.got_it));
      mDialog.setCancelable(true);
      mDialog.setCallback(new TorsazoAlertDialog.Callback() {
        @Override public void onCancel() {
          mDialog.dismiss();
        }

        @Override public void onSubmit() {
          mDialog.dismiss();
        }
      });
    }
    mDialog.show();
  }

  /**
   * This command, like pause, next and previous, uses the sendMessage overload without the
   * trailing channel argument 2 that the status requests pass.
   */
  public void play() {
    if (!mLocalConnected) {
      popUpDialog();
      return;
    }
    if (mMessageManager != null) {
      mMessageManager.sendMessage("/media/command/play", null, mDeviceInfo.deviceId);
    }
  }

  public void pause() {
    if (!mLocalConnected) {
      popUpDialog();
      return;
    }
    if (mMessageManager != null) {
      mMessageManager.sendMessage("/media/command/pause", null, mDeviceInfo.deviceId);
    }
  }

  public void next() {
    if (!mLocalConnected) {
      popUpDialog();
      return;
    }
    if (mMessageManager != null) {
      mMessageManager.sendMessage("/media/command/next", null, mDeviceInfo.deviceId);
    }
  }

  public void previous() {
    if (!mLocalConnected) {
      popUpDialog();
      return;
    }
    if (mMessageManager != null) {
      mMessageManager.sendMessage("/media/command/previous", null, mDeviceInfo.deviceId);
    }
  }

  /**
   * This checks only for a manager and a non-empty device id, not mLocalConnected, so loop mode
   * and volume are sent even while offline.
   */
  private boolean checkValid() {
    return ((mMessageManager != null) && !TextUtils.isEmpty(mDeviceInfo.deviceId));
  }

  private void setFavourite() {
    if (mMediaInfo != null && mMediaInfo.metadataInfo != null) {
      return;
    }
  }

  private void setLoopMode() {
    if (mMediaInfo != null) {
      // Modes cycle 0 → 1 → 2 → 0; for example, current 2 gives (2 + 1) % 3 = 0.
      int mode = getNextLoopMode(mMediaInfo.repeatMode);
      if (checkValid()) {
        mMessageManager
            .sendMessage("/media/command/set_repeat_mode", String.valueOf(mode).getBytes(),
                mDeviceInfo.deviceId, 2);
        mMusicStatus.setImageResource(getMusicIconId(mMediaInfo.repeatMode));
      }
    }
  }

  private int getNextLoopMode(int current) {
    return (current + 1) % 3;
  }

  public void setVolume(int progress) {
    if (checkValid()) {
      mMessageManager.sendMessage("/media/command/volume", String.valueOf(progress).getBytes(),
          mDeviceInfo.deviceId);
    }
  }

  /**
   * Retargets the fragment to deviceId, rechecks availability and updates the bar. If the device
   * is reachable, it shows a toast and sends the query as a Gson-serialized QueryBean to
   * "/voice/query".
   */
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
    // This mutates the shared DeviceInfo, so later commands and the listeners' device-id filters
    // follow the new id.
    mDeviceInfo.deviceId = deviceId;
    mLocalConnected = mMessageManager.isAvailable(deviceId, 2);
    setMusicBarEnabled(mLocalConnected);
    if (!mLocalConnected) {
      popUpDialog();
      return;
    }
    if (mMessageManager != null) {
      Toast.makeText(getActivity(), R.string.tobe_play, Toast.LENGTH_SHORT).show();
      QueryBean queryBean = new QueryBean();
      queryBean.query = query;
      String finalQuery = new Gson().toJson(queryBean);
      mMessageManager.sendMessage("/voice/query", finalQuery.getBytes(), deviceId);
    }
  }

  /**
   * Session info is accepted only from the current device id, while an online-status message from
   * any node triggers a fresh availability check for the current device. Parsing runs on the
   * calling thread; only the state change and redraw are posted to mHandler.
   */
  MessageManager.IMessageListener mMediaListener = new MessageManager.IMessageListener() {
    @Override
    public void onMessageReceived(String path, byte[] data, String nodeId) {
      if ("/media/media_session_info".equals(path) && nodeId.equals(mDeviceInfo.deviceId)) {
        // fastjson maps the raw reply bytes straight onto MediaSessionInfo.
        final MediaSessionInfo mediaSessionInfo =
            JSON.parseObject(data, MediaSessionInfo.class);
        // runOnUIThread
        if (mHandler == null) {
          LogUtil.d("MusicBarFragment", "view may be destroyed, ignore this path");
          return;
        }
        mHandler.post(() -> {
          mMediaInfo = mediaSessionInfo;
          updateMusicControlUi();
        });
      } else if ("/device/online_status".equals(path)) {
        if (mHandler == null) {
          LogUtil.d("MusicBarFragment", "view may be destroyed, ignore this path");
          return;
        }
        mHandler.post(() -> {
          mLocalConnected = mMessageManager.isAvailable(mDeviceInfo.deviceId, 2);
          setMusicBarEnabled(mLocalConnected);
        });
      }
    }
  };

  private void setVolumeBarProgress() {
    // A missing max_volume (0) gives no scale, so the bar is left as it is.
    if (mMediaInfo == null || mMediaInfo.max_volume == 0) {
      return;
    }
    mMusicSeekbar.setProgress(mMediaInfo.current_volume * (120 / mMediaInfo.max_volume));
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Volume is sent only when the finger lifts, not during the drag. For example, max_volume 15
    // and progress 48 give 48 * 15 / 120 = 6. With no session info, the raw 0..120 progress is
    // sent.
    int progress = seekBar.getProgress();
    // The 0..120 bar is scaled back to the device's own volume range, as setVolumeBarProgress
    // scaled it onto the bar.
    setVolume(mMediaInfo == null ? progress : progress * mMediaInfo.max_volume / seekBar.getMax());
  }

  /**
   * Any mode outside 0..2 falls back to the no-loop icon.
   */
  private int getMusicIconId(int mode) {
    switch (mode) {
      case 2:
        return R.drawable.music_loop_list;
      case 1:
        return R.drawable.music_loop_current;
      case 0:
        return R.drawable.music_loop_none;
      default:
        return R.drawable.music_loop_none;
    }
  }

  // When local device available changed
  private MessageNode.INodeListener mAvailableListener = new MessageNode.INodeListener() {
    @Override
    public void onAvailableChanged(String deviceId, int channelType, int status) {
      Timber.tag("MusicBarFragment")
          .d("onAvailableChanged deviceId = " + deviceId + ", state = " + status + ", channelType = "
              + channelType);
      if (mHandler == null) {
        LogUtil.d("MusicBarFragment", "view may be destroyed, ignore this state change");
        return;
      }

      if (!deviceId.equals(mDeviceInfo.deviceId)) {
        Timber.tag("MusicBarFragment").d("device is not exist, ignore.");
        return;
      }

      if (channelType == 2) {
        // The previous value is kept so the bar is redrawn only on a real change; status 1 counts
        // as connected, and any other status counts as disconnected.
        boolean lastLoaclConnected = mLocalConnected;
        if (status == 1) {
          mLocalConnected = true;
          if (!lastLoaclConnected) {
            setMusicBarEnabled(true);
          }
        } else {
          mLocalConnected = false;
          if (lastLoaclConnected) {
            setMusicBarEnabled(false);
          }
        }
      }

    }
  };
}
