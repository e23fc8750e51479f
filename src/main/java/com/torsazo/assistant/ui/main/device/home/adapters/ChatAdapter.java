/*
 * Shows a chat history of voice messages in a RecyclerView, using three row layouts chosen by each
 * AnswerBean's viewType: the user's own messages, messages from a device, and time labels.
 * Own-message and device rows size their bubble from the message duration and keep a Lottie wave
 * animation in step with the presenter's playback. Tapping a voice row toggles playback through
 * the presenter; if another message is playing, it is stopped and its row is rebound first.
 * Tapping a device message whose readStatus is 1 also hides its red dot, reports it as read to the
 * server, and stores the read state locally.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.fet.speaker.R;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.model.AnswerBean;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.device.home.interfaces.RecordingContract;
import com.torsazo.assistant.util.TimeToolUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder. dp2px and the read-status request both use it,
     * so no row can be bound before a holder has been created.
     */
    private Context mContext;
    /**
     * The backing list. Row positions, view types and the index lookup for the previously playing
     * message all come from it.
     */
    List<AnswerBean> mDataSet;
    /**
     * Owns playback. The adapter only asks whether anything, or a given bean, is playing, and
     * starts or stops records through it.
     */
    RecordingContract.Presenter mPresenter;
    /**
     * Shown as the sender name on every device row and passed to getLogoByDeviceName.
     */
    private String mDeviceName;

    /**
     * Maps the viewType from getItemViewType to a layout: 0 is an own message, 1 a device message,
     * 2 a time label. Each layout is inflated with attachToRoot false because RecyclerView
     * attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        mContext = parent.getContext();
        if (viewType == 0) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_chat_me, parent, false);
            holder = new ChatByMeViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_chat_others, parent, false);
            holder = new ChatByOthersViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_chat_time, parent, false);
            holder = new ChatTimeViewHolder(view);
        }
        return holder;
    }

    /**
     * Dispatches on the holder's runtime class. The holder was built from the same bean's
     * viewType, so the class and the bean agree.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerBean data = mDataSet.get(position);
        if (holder instanceof ChatByMeViewHolder) {
            bindMeViewHolder((ChatByMeViewHolder) holder, data, position);
        } else if (holder instanceof ChatByOthersViewHolder) {
            bindOtherViewHolder((ChatByOthersViewHolder) holder, data, position);
        } else if (holder instanceof ChatTimeViewHolder) {
            bindTimeViewHolder((ChatTimeViewHolder) holder, data, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * The view type is stored on each bean, so the list decides where time labels appear; this
     * adapter never inserts them itself.
     */
    @Override
    public int getItemViewType(int position) {
        AnswerBean data = mDataSet.get(position);
        return data.viewType;
    }

    /**
     * Holds the views of an own-message row. ChatAdapter$ChatByMeViewHolder_ViewBinding assigns
     * these fields by name, so names and ids must stay in step with it.
     */
    public class ChatByMeViewHolder extends BaseViewHolder {
        @BindView(com.torsazo.assistant.R.id.send_by_me)
        ImageView sendByMeBg;
        @BindView(com.torsazo.assistant.R.id.voice_length)
        TextView voiceLength;
        @BindView(com.torsazo.assistant.R.id.sending)
        ProgressBar sengdingProgress;
        @BindView(com.torsazo.assistant.R.id.voice_wave)
        LottieAnimationView voiceWave;
        @BindView(com.torsazo.assistant.R.id.send_error)
        ImageView sendError;

        public ChatByMeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Device-message row. Unlike ChatByMeViewHolder it is a static nested class and holds no
     * reference to the adapter.
     */
    public static class ChatByOthersViewHolder extends BaseViewHolder {
        @BindView(butterknife.R.id.icon)
        ImageView sourceIcon;
        @BindView(com.torsazo.assistant.R.id.device_name)
        TextView deviceName;
        @BindView(com.torsazo.assistant.R.id.send_by_others)
        ImageView sendByOthersBg;
        @BindView(com.torsazo.assistant.R.id.voice_wave)
        LottieAnimationView voiceWave;
        @BindView(com.torsazo.assistant.R.id.voice_length)
        TextView voiceLength;
        @BindView(com.torsazo.assistant.R.id.red_dot)
        ImageView redDot;

        public ChatByOthersViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChatTimeViewHolder extends BaseViewHolder {
        @BindView(com.torsazo.assistant.R.id.time_label)
        TextView timeLabel;

        public ChatTimeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds an own-message row: bubble width from the duration, sending and error indicators from
     * sendStatus, and the wave from current playback, then installs the tap handler. Rows are
     * recycled, so every view state is reset on each bind, including the listener, which captures
     * this bean and holder.
     */
    private void bindMeViewHolder(final ChatByMeViewHolder meHolder, final AnswerBean data, int position) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) meHolder.sendByMeBg.getLayoutParams();
        // The bubble must sit in a ConstraintLayout, because its layout params are cast to that
        // type before the width is changed.
        params.width = getVoiceUiLength(data.duration);
        meHolder.sendByMeBg.setLayoutParams(params);

        meHolder.voiceLength.setText(String.valueOf(data.duration) + "s");
        // sendStatus 0 shows the progress spinner and 1 shows the error icon; any other value
        // hides both.
        meHolder.sengdingProgress.setVisibility(data.sendStatus == 0 ? View.VISIBLE : View.GONE);
        meHolder.sendError.setVisibility(data.sendStatus == 1 ? View.VISIBLE : View.GONE);
        // Restores the wave after recycling. It animates only when this bean is the one playing;
        // otherwise it is stopped and set to progress 1.0, its last frame.
        if (mPresenter.isPlaying(data)) {
            if (!meHolder.voiceWave.isAnimating()) {
                meHolder.voiceWave.playAnimation();
            }
        } else {
            if (meHolder.voiceWave.isAnimating()) {
                meHolder.voiceWave.cancelAnimation();
            }
            meHolder.voiceWave.setProgress(1.0f);
        }

        meHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. If this message is playing, the tap stops it. If another
                // message is playing, that one is stopped before this one starts. If nothing is
                // playing, this one starts directly.
                if (mPresenter.isPlaying()) {
                    if (mPresenter.isPlaying(data)) {
                        if (meHolder.voiceWave.isAnimating()) {
                            meHolder.voiceWave.cancelAnimation();
                        }
                        meHolder.voiceWave.setProgress(1.0f);
                        mPresenter.stopPlay();
                    } else {
                        AnswerBean oldBean = mPresenter.getPlayingBean();
                        if (oldBean != null) {
                            // The old row is located by its position in mDataSet and rebound with
                            // notifyItemChanged, so the bind logic resets its wave instead of this
                            // handler touching it.
                            int oldPosition = mDataSet.indexOf(oldBean);
                            mPresenter.stopPlay();
                            notifyItemChanged(oldPosition);
                        }
                        if (!meHolder.voiceWave.isAnimating()) {
                            meHolder.voiceWave.playAnimation();
                        }
                        // The listener reacts only to states that end playback; buffering and
                        // ready return early and leave the animation running.
                        mPresenter.playRecord(data, new Player.Listener() {
                            @Override
                            public void onTimelineChanged(Timeline timeline, int reason) {

                            }

                            @Override
                            public void onTracksChanged(Tracks tracks) {

                            }

                            @Override
                            public void onLoadingChanged(boolean isLoading) {

                            }

                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                switch (playbackState) {
                                    case ExoPlayer.STATE_BUFFERING:
                                    case ExoPlayer.STATE_READY:
                                        return;
                                    // Values 0 and 7 are grouped with ended and idle, and each of
                                    // them cancels the wave and sets it to progress 1.0.
                                    case 0:
                                    case 7:
                                    case ExoPlayer.STATE_ENDED:
                                    case ExoPlayer.STATE_IDLE:
                                        if (meHolder.voiceWave.isAnimating()) {
                                            meHolder.voiceWave.cancelAnimation();
                                        }
                                        meHolder.voiceWave.setProgress(1.0f);
                                }
                            }

                            @Override
                            public void onPlayerError(PlaybackException error) {
                                if (meHolder.voiceWave.isAnimating()) {
                                    meHolder.voiceWave.cancelAnimation();
                                }
                                meHolder.voiceWave.setProgress(1.0f);
                            }

                            @Override
                            public void onPositionDiscontinuity(int reason) {

                            }
                        });

                    }
                } else {
                    if (!meHolder.voiceWave.isAnimating()) {
                        meHolder.voiceWave.playAnimation();
                    }
                    // Same listener as in the branch above, used when nothing was playing before
                    // the tap.
                    mPresenter.playRecord(data, new Player.Listener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, int reason) {

                        }

                        @Override
                        public void onTracksChanged(Tracks tracks) {

                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            switch (playbackState) {
                                case ExoPlayer.STATE_BUFFERING:
                                case ExoPlayer.STATE_READY:
                                    return;
                                case 0:
                                case 7:
                                case ExoPlayer.STATE_ENDED:
                                case ExoPlayer.STATE_IDLE:
                                    if (meHolder.voiceWave.isAnimating()) {
                                        meHolder.voiceWave.cancelAnimation();
                                    }
                                    meHolder.voiceWave.setProgress(1.0f);
                            }
                        }

                        @Override
                        public void onPlayerError(PlaybackException error) {
                            if (meHolder.voiceWave.isAnimating()) {
                                meHolder.voiceWave.cancelAnimation();
                            }
                            meHolder.voiceWave.setProgress(1.0f);
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Binds a device-message row the same way as bindMeViewHolder, adding the device name, the
     * icon and the red unread dot. A tap uses the same three-way playback toggle and can also
     * report the message as read.
     */
    private void bindOtherViewHolder(final ChatByOthersViewHolder otherHolder,
                                     final AnswerBean data, int position) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) otherHolder.sendByOthersBg.getLayoutParams();
        params.width = getVoiceUiLength(data.duration);
        otherHolder.sendByOthersBg.setLayoutParams(params);
        otherHolder.voiceLength.setText(String.valueOf(data.duration) + "s");
        otherHolder.deviceName.setText(mDeviceName);
        otherHolder.sourceIcon.setImageResource(getLogoByDeviceName(mDeviceName));
        if (mPresenter.isPlaying(data)) {
            if (!otherHolder.voiceWave.isAnimating()) {
                otherHolder.voiceWave.playAnimation();
            }
        } else {
            if (otherHolder.voiceWave.isAnimating()) {
                otherHolder.voiceWave.cancelAnimation();
            }
            otherHolder.voiceWave.setProgress(1.0f);
        }
        // Only readStatus 2 hides the dot; any other value, such as 0 or 1, keeps it visible.
        if (data.readStatus == 2) {
            otherHolder.redDot.setVisibility(View.GONE);
        } else {
            otherHolder.redDot.setVisibility(View.VISIBLE);
        }
        otherHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as on the own-message row, applied to this holder's wave.
                if (mPresenter.isPlaying()) {
                    if (mPresenter.isPlaying(data)) {
                        if (otherHolder.voiceWave.isAnimating()) {
                            otherHolder.voiceWave.cancelAnimation();
                        }
                        otherHolder.voiceWave.setProgress(1.0f);
                        mPresenter.stopPlay();
                    } else {
                        AnswerBean oldBean = mPresenter.getPlayingBean();
                        if (oldBean != null) {
                            int oldPosition = mDataSet.indexOf(oldBean);
                            mPresenter.stopPlay();
                            notifyItemChanged(oldPosition);
                        }
                        if (!otherHolder.voiceWave.isAnimating()) {
                            otherHolder.voiceWave.playAnimation();
                        }
                        mPresenter.playRecord(data, new Player.Listener() {
                            @Override
                            public void onTimelineChanged(Timeline timeline, int reason) {

                            }

                            @Override
                            public void onTracksChanged(Tracks tracks) {

                            }

                            @Override
                            public void onLoadingChanged(boolean isLoading) {

                            }

                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                switch (playbackState) {
                                    case ExoPlayer.STATE_BUFFERING:
                                    case ExoPlayer.STATE_READY:
                                        return;
                                    case 0:
                                    case 7:
                                    case ExoPlayer.STATE_ENDED:
                                    case ExoPlayer.STATE_IDLE:
                                        if (otherHolder.voiceWave.isAnimating()) {
                                            otherHolder.voiceWave.cancelAnimation();
                                        }
                                        otherHolder.voiceWave.setProgress(1.0f);

                                }
                            }

                            @Override
                            public void onPlayerError(PlaybackException error) {
                                if (otherHolder.voiceWave.isAnimating()) {
                                    otherHolder.voiceWave.cancelAnimation();
                                }
                                otherHolder.voiceWave.setProgress(1.0f);
                            }

                            @Override
                            public void onPositionDiscontinuity(int reason) {

                            }
                        });
                    }
                } else {
                    if (!otherHolder.voiceWave.isAnimating()) {
                        otherHolder.voiceWave.playAnimation();
                    }
                    mPresenter.playRecord(data, new Player.Listener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, int reason) {

                        }

                        @Override
                        public void onTracksChanged(Tracks tracks) {

                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            switch (playbackState) {
                                case ExoPlayer.STATE_BUFFERING:
                                case ExoPlayer.STATE_READY:
                                    return;
                                case 0:
                                case 7:
                                case ExoPlayer.STATE_ENDED:
                                case ExoPlayer.STATE_IDLE:
                                    if (otherHolder.voiceWave.isAnimating()) {
                                        otherHolder.voiceWave.cancelAnimation();
                                    }
                                    otherHolder.voiceWave.setProgress(1.0f);

                            }
                        }

                        @Override
                        public void onPlayerError(PlaybackException error) {
                            if (otherHolder.voiceWave.isAnimating()) {
                                otherHolder.voiceWave.cancelAnimation();
                            }
                            otherHolder.voiceWave.setProgress(1.0f);
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {

                        }
                    });
                }
                // Read reporting runs after the playback toggle, on every tap while the bean's
                // readStatus is 1. The dot is hidden at once. If the server reply is not a
                // success, readStatus stays 1 and the dot shows again on the next bind.
                if (data.readStatus == 1) {
                    otherHolder.redDot.setVisibility(View.GONE);
                    // Sends the request built by AnswerBean.makeUploadRequest on the io scheduler;
                    // the response and the map step are observed on the ui scheduler.
                    Injection.providerDataManager().updateVoiceMessage(AccountPreferenceHelper.getSessionId(), DeviceIdUtil.getPhoneDeviceId(mContext), AccountPreferenceHelper.getWwid(),
                            "ticassistant", ApplicationUtils.getAppVersionName(), AnswerBean.makeUploadRequest(mContext, data))
                            .subscribeOn(Injection.provideSchedulerProvider().io())
                            .observeOn(Injection.provideSchedulerProvider().ui())
                            .map(new Func1<CommonResponse, AnswerBean>() {
                                @Override
                                public AnswerBean call(CommonResponse commonResponse) {
                                    // On success the bean is marked 2 in memory and written back
                                    // as a one-item list. toBlocking().single() waits for that
                                    // insert and fails unless it emits exactly one item, and any
                                    // such failure reaches onError.
                                    if (commonResponse.isSuccess()) {
                                        data.readStatus = 2;
                                        List<AnswerBean> temp = new ArrayList<>();
                                        temp.add(data);
                                        Injection.providerDataManager().insertVoiceMessageList(temp)
                                                .toBlocking().single();
                                    }
                                    // The bean is emitted whether or not the reply was a success,
                                    // so onNext alone does not mean the read state changed.
                                    return data;
                                }
                            })
                            .subscribe(new Subscriber<AnswerBean>() {
                                @Override
                                public void onCompleted() {
                                    LogUtil.d("ChatAdapter", "completed update read status");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.d("ChatAdapter", "error update read status " + e);
                                }

                                @Override
                                public void onNext(AnswerBean answerBeen) {
                                    LogUtil.d("ChatAdapter", "success update read status");
                                }
                            });
                }
            }
        });
    }

    /**
     * Formats the bean's createAt with TimeToolUtils for the time-label row.
     */
    private void bindTimeViewHolder(ChatTimeViewHolder holder, AnswerBean data, int position) {
        holder.timeLabel.setText(TimeToolUtils.formatToVoiceTimestamp(data.createAt));

    }
    /**
     * Maps a duration in seconds to a bubble width that grows linearly from 100 dp to 240 dp. A
     * duration of 1 s or less gets the minimum, and 60 s or more gets the maximum.
     */
    public int getVoiceUiLength(int voiceLength) {
        if (voiceLength <= 1) {
            return dp2px(100);
        } else if (voiceLength > 1 && voiceLength < 60) {
            // Uses integer arithmetic. 30 s gives 100 + 4200/60 = 170 dp; 7 s gives 100 + 980/60 =
            // 116 dp with the remainder dropped; 59 s gives 237 dp.
            return dp2px(100 + voiceLength * (240 - 100) / 60);
        } else {
            return dp2px(240);
        }
    }

    /**
     * Converts using the display density of mContext and truncates to int; for example, 100 dp at
     * density 2.0 gives 200 px.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Returns R.drawable.ic_tichome whatever the name is, so every device row shows the same icon.
     */
    private int getLogoByDeviceName(String deviceName) {
        return R.drawable.ic_tichome;
    }
}
