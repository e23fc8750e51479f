/*
 * Runs the over-the-air update screen for one device taken from the launching intent, talking to
 * it through MessageManager messages on "/ota" paths. On create it plays a looping check
 * animation, sends a check request and arms a 10-second timeout; replies from the matching node go
 * either to version handling or to upgrade-result handling. mStatus is the shared state that picks
 * labels, button actions and animations, and setStatus persists and broadcasts some of its values.
 * The UI advances through chained animations: the container slides up, a one-shot Lottie clip
 * plays, and its end starts an AnimatorSet that fades in the result. Confirming an upgrade
 * switches to the upgrading view and later polls the device for its version until a reply arrives.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.fet.speaker.R;
import com.google.gson.Gson;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.ui.widget.ObservableScrollView;
import com.torsazo.assistant.util.SimpleAnimatorListener;
import com.torsazo.tichome.ota.UpdateResultInfo;
import com.torsazo.tichome.ota.VersionInfo;

public class TicHomeOtaActivity extends TicHomeBaseActivity {
    private static final String TAG = "TicHomeOtaActivity";
    /**
     * Values of mStatus; only UPGRADING and NO_VERSION are written to preferences in setStatus,
     * and mTimeoutTask reads that stored value back.
     */
    private static final int STATUS_READ_VERSION = 0;
    private static final int STATUS_NO_VERSION = 1;
    private static final int STATUS_HAVE_VERSION = 2;
    private static final int STATUS_UPGRADING = 3;
    private static final int STATUS_DOWNLOADING = 4;

    /**
     * handleVersionInfo waits out the rest of this interval after the check request. A reply after
     * 500 ms is applied 1500 ms later; a reply after 2500 ms gives -500, which is clamped to 0 and
     * applied at once.
     */
    private static final long MIN_CHECK_UPGRADE_ANIMATION_INTERVAL = 2000L;
    @BindView(R.id.anim_min)
    LottieAnimationView animMin;
    @BindView(R.id.action_min)
    TextView actionMin;
    @BindView(R.id.status_min)
    TextView statusMin;
    @BindView(R.id.animation_container)
    View mAnimationContainer;
    @BindView(R.id.animation_view)
    LottieAnimationView mAnimationView;
    @BindView(R.id.current_version)
    TextView mCurrentVersionTv;
    @BindView(R.id.current_version_min)
    TextView mOldVersion;
    @BindView(R.id.new_version)
    TextView mNewVersionTv;
    @BindView(R.id.update_status)
    TextView mStatusTv;
    @BindView(R.id.update_log_min)
    TextView mUpgradeLogTv;
    @BindView(R.id.action)
    Button mActionBtn;

    @BindView(R.id.anim_min_ll)
    View mAnimMinLl;
    @BindView(R.id.update_status_ll)
    ViewGroup mUpdateStatusLl;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    /**
     * Pixel offset from a dimension resource; the container starts shifted down by it in
     * checkingUpgrade and slides back to 0 in finishChecking.
     */
    private float mAnimationTranslationY;

    private MessageManager mMessageManager;
    /**
     * Message callbacks post their UI work through this handler, and every delayed task in this
     * class is scheduled on it.
     */
    private Handler mHandler = ApplicationUtils.getHandler();
    private String mDeviceId;
    /**
     * True when the last version reply came on "/ota/download_ready"; getNextStatus and
     * finishChecking use it to tell a ready update from one still downloading.
     */
    private boolean mIsDownloaded = false;
    /**
     * Last parsed version reply; stays null until one arrives, and then the version methods fall
     * back to values stored in TichomePreferenceHelper.
     */
    private VersionInfo mVersionInfo;

    /**
     * Uptime when the check request was sent, used with MIN_CHECK_UPGRADE_ANIMATION_INTERVAL.
     */
    private long mStartCheckMillis;
    private int mStatus = STATUS_READ_VERSION;

    /**
     * Both sets are built once in initAnimators; the check set keeps one permanent listener, while
     * the upgrade set gets a fresh result listener on each finishUpgrade.
     */
    private AnimatorSet mFinishCheckAnimator = new AnimatorSet();
    private AnimatorSet mFinishUpgradeAnimator = new AnimatorSet();

    /**
     * Polling task started 200 s after upgrading(): it asks for the version and reschedules itself
     * every 5 s. It stops when any message from this device arrives, since mListener removes it,
     * or in onDestroy.
     */
    private Runnable mCheckUpgradeTask = new Runnable() {
        @Override
        public void run() {
            mMessageManager.sendMessage("/ota/get_version", null, mDeviceId);
            mHandler.postDelayed(this, 5000);
        }
    };

    /**
     * One-shot bridge from the end of the finish-check Lottie clip to the fade-in set; it removes
     * itself first so later clips on the same view cannot start the fade again.
     */
    private SimpleAnimatorListener mHasUpgradeListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mAnimationView.removeAnimatorListener(this);
            mFinishCheckAnimator.start();
        }
    };

    /**
     * Same one-shot bridge for the finish-upgrade clip, starting mFinishUpgradeAnimator whose
     * result listener was attached in finishUpgrade.
     */
    private SimpleAnimatorListener mFinishUpgradeListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mAnimationView.removeAnimatorListener(this);
            mFinishUpgradeAnimator.start();
        }
    };
    private ObservableScrollView.OnScrollChangedListener onScrollChangedListener = new ObservableScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
            // Shows the compact header once the scroll offset passes the point where the big
            // animation would slide under it. With a 600 px container and a 120 px compact row, it
            // appears when t exceeds 480.
            if (t > mAnimationContainer.getMeasuredHeight() - mAnimMinLl.getMeasuredHeight()) {
                mAnimMinLl.setVisibility(View.VISIBLE);
            } else {
                mAnimMinLl.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Attached in finishUpgrade when the result parsed and reported success.
     */
    private class UpdateSuccessListener extends SimpleAnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            mStatusTv.setText(R.string.tichome_already_latest);
            statusMin.setText(R.string.tichome_already_latest);
            mActionBtn.setText(R.string.ok);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // finishUpgrade adds a new listener on every call, so each one removes itself to keep
            // an earlier result from firing again on the next run.
            mFinishUpgradeAnimator.removeListener(this);
            // Skips restarting animations and changing status on an activity that is already
            // closing.
            if (isFinishing()) {
                return;
            }
            mAnimationView.cancelAnimation();
            mAnimationView.setAnimation("tichome_has_upgrade.json");
            mAnimationView.loop(true);
            mAnimationView.playAnimation();
            // NO_VERSION makes setStatus persist the status and broadcast
            // "action.OTA_FINISH_UPGRADE", and makes the button close the screen.
            TicHomeOtaActivity.this.setStatus(STATUS_NO_VERSION);
            mActionBtn.setVisibility(View.VISIBLE);
            actionMin.setVisibility(View.VISIBLE);
            actionMin.setText(R.string.ok);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attached in finishUpgrade for a reported failure or for a result that could not be parsed.
     */
    private class UpdateFailListener extends SimpleAnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            mStatusTv.setText(R.string.tichome_status_has_upgrade);
            statusMin.setText(R.string.tichome_status_has_upgrade);
            mActionBtn.setVisibility(View.VISIBLE);
            mActionBtn.setText(R.string.tichome_upgrade_now);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mFinishUpgradeAnimator.removeListener(this);
            if (isFinishing()) {
                return;
            }
            mAnimationView.cancelAnimation();
            mAnimationView.setAnimation("tichome_has_upgrade.json");
            mAnimationView.loop(true);
            mAnimationView.playAnimation();
            // HAVE_VERSION lets the button send the confirm message again, so the user can retry.
            TicHomeOtaActivity.this.setStatus(STATUS_HAVE_VERSION);
            mActionBtn.setVisibility(View.VISIBLE);
            actionMin.setVisibility(View.VISIBLE);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Registered for the "/ota" path prefix in onCreate; replies from other devices are ignored by
     * comparing node ids.
     */
    private MessageManager.IMessageListener mListener = new MessageManager.IMessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String nodeId) {
            if (!mDeviceId.equals(nodeId)) {
                return;
            }
            LogUtil.d(TAG, "onMessageReceived " + path);
            // Any reply from this device stops the polling loop, including version replies that
            // arrive while upgrading.
            mHandler.removeCallbacks(mCheckUpgradeTask);
            if ("/ota/upgrade_status".equals(path)) {
                UpdateResultInfo info = null;
                // On a parse failure info stays null and finishUpgrade still runs with it.
                try {
                    info = JSON.parseObject(new String(data), UpdateResultInfo.class);
                } catch (Exception e) {
                    LogUtil.e(TAG, "parse update result info error.", e);
                }
                finishUpgrade(info);
            } else if ("/ota/get_version".equals(path)) {
                // Plain version replies and download-ready replies differ only in the isDownloaded
                // flag.
                handleVersionInfo(new String(data), false);
            } else if ("/ota/download_ready".equals(path)) {
                handleVersionInfo(new String(data), true);
            }

        }
    };

    /**
     * Runs 10 s after onCreate unless a version reply removes it first. If an earlier session
     * stored UPGRADING, finishChecking keeps showing the upgrade because getNextStatus leaves
     * UPGRADING unchanged; any other stored value is treated as the device not answering.
     */
    private Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            int status = TichomePreferenceHelper.getOtaStatus(mDeviceId, STATUS_READ_VERSION);

            LogUtil.d(TAG, "timeout status = " + status);
            if (status != STATUS_UPGRADING) {
                confirmOfflineDialog();
            } else {
                finishChecking(status);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tichome_ota;
    }

    @Override
    protected String getPageName() {
        return "tichome_ota";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tichome_ota);
        mAnimationTranslationY = getResources().getDimension(R.dimen.ota_anim_top_margin);
        mMessageManager = ((AssistantApplication) getApplication()).getLocalService(MessageManager.class);
        mMessageManager.registerPathListener("/ota", mListener);
        // The intent must carry a DeviceInfo under "devices"; the device id read here is used by
        // every message and preference call.
        DeviceInfo deviceInfo = getIntent().getParcelableExtra("devices");
        mDeviceId = deviceInfo.deviceId;

        // Animators are built before any reply can arrive, and checkingUpgrade resets the UI
        // before sendCheckUpgradeMessage records the start time that the minimum-animation delay
        // depends on.
        initAnimators();
        checkingUpgrade();
        sendCheckUpgradeMessage();
        // The timeout is armed only here, so it covers the first check only.
        mHandler.postDelayed(mTimeoutTask, 10 * 1000L);
        mAnimMinLl.setVisibility(View.GONE);
        mScrollView.setOnScrollChangedListener(onScrollChangedListener);
    }

    private void initAnimators() {
        // Fades in the new version, changelog and button together; started by mHasUpgradeListener
        // after the finish-check clip.
        mFinishCheckAnimator.playTogether(
                ObjectAnimator.ofFloat(mNewVersionTv, View.ALPHA, 0.0f, 1.0f),
                ObjectAnimator.ofFloat(mUpgradeLogTv, View.ALPHA, 0.0f, 1.0f),
                ObjectAnimator.ofFloat(mActionBtn, View.ALPHA, 0.0f, 1.0f)
        );
        mFinishCheckAnimator.setDuration(300);
        mFinishCheckAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Texts are chosen from mStatus at fade start, which finishChecking has already
                // set.
                setNewVersionAndChangeLog();
                if (mStatus == STATUS_UPGRADING) {
                    mStatusTv.setText(R.string.tichome_upgrading);
                    mActionBtn.setText(R.string.tichome_upgrading);
                    statusMin.setText(R.string.tichome_upgrading);
                } else if (mStatus == STATUS_NO_VERSION) {
                    mStatusTv.setText(R.string.tichome_already_latest);
                    actionMin.setVisibility(View.VISIBLE);
                    actionMin.setText(R.string.ok);
                    statusMin.setText(R.string.tichome_already_latest);
                    mActionBtn.setVisibility(View.VISIBLE);
                    mCurrentVersionTv.setVisibility(View.VISIBLE);
                    mActionBtn.setText(R.string.ok);
                } else if (mStatus == STATUS_HAVE_VERSION) {
                    mStatusTv.setText(R.string.tichome_status_has_upgrade);
                    statusMin.setText(R.string.tichome_status_has_upgrade);
                    mActionBtn.setVisibility(View.VISIBLE);
                    mCurrentVersionTv.setVisibility(View.VISIBLE);
                    mActionBtn.setText(R.string.tichome_upgrade_now);
                } else if (mStatus == STATUS_DOWNLOADING) {
                    mStatusTv.setText(R.string.tichome_status_has_upgrade);
                    statusMin.setText(R.string.tichome_status_has_upgrade);
                    mActionBtn.setVisibility(View.GONE);
                    mActionBtn.setText(R.string.tichome_downloading_upgrade);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) {
                    return;
                }
                mAnimationView.loop(true);
                String animName = "tichome_has_upgrade.json";
                // Downloading and upgrading both show the looping upgrading clip on both animation
                // views; every other status loops the has-upgrade clip.
                if (mStatus == STATUS_DOWNLOADING || mStatus == STATUS_UPGRADING) {
                    animName = "tichome_upgrading.json";
                    animMin.loop(true);
                    animMin.setAnimation("tichome_upgrading.json");
                    animMin.playAnimation();
                }
                mAnimationView.setAnimation(animName);
                mAnimationView.playAnimation();
            }
        });

        // No listener is attached here; finishUpgrade adds the success or failure listener before
        // each run.
        mFinishUpgradeAnimator.playTogether(
                ObjectAnimator.ofFloat(mUpdateStatusLl, View.ALPHA, 0.0f, 1.0f),
                ObjectAnimator.ofFloat(mActionBtn, View.ALPHA, 0.0f, 1.0f)
        );
        mFinishUpgradeAnimator.setDuration(300);
    }

    /**
     * Both the full and the compact action buttons land here. HAVE_VERSION starts the upgrade,
     * NO_VERSION reports the changelog as shown and closes, and clicks in other states do nothing.
     */
    @OnClick
    void onClick(View v) {
        LogUtil.d(TAG, "onClick mStatus = " + mStatus);
        int id = v.getId();
        // The ids are compared against com.torsazo.assistant.R, not the imported R used for
        // binding.
        if (id == com.torsazo.assistant.R.id.action || id == com.torsazo.assistant.R.id.action_min) {
            if (mStatus == STATUS_HAVE_VERSION) {
                sendConfirmUpgradeMessage();
                upgrading();
            } else if (mStatus == STATUS_NO_VERSION) {
                Intent intent = new Intent("action.OTA_SHOWN_CHANGELOG");
                intent.putExtra("device_id", mDeviceId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both scheduled tasks and the path listener so late replies or polls cannot reach
        // this finished activity.
        mHandler.removeCallbacks(mTimeoutTask);
        mHandler.removeCallbacks(mCheckUpgradeTask);
        mMessageManager.unregisterPathListener(mListener);
        LogUtil.d(TAG, "onDestroy setOtaStatus " + mStatus);
        if (mFinishUpgradeAnimator != null && mFinishUpgradeAnimator.isRunning()) {
            mFinishUpgradeAnimator.cancel();
        }
        if (mFinishCheckAnimator != null && mFinishCheckAnimator.isRunning()) {
            mFinishCheckAnimator.cancel();
        }
        if (mAnimationView != null && mAnimationView.isAnimating()) {
            mAnimationView.cancelAnimation();
        }
    }

    /**
     * Handles both reply kinds: the timeout is cancelled at once, while parsing and the UI switch
     * are delayed so the check animation runs at least MIN_CHECK_UPGRADE_ANIMATION_INTERVAL.
     */
    private void handleVersionInfo(final String data, final boolean isDownloaded) {
        mHandler.removeCallbacks(mTimeoutTask);
        //try to keep the minimum animation, prevent the animation is too urgent.
        long delay = MIN_CHECK_UPGRADE_ANIMATION_INTERVAL
                - (SystemClock.uptimeMillis() - mStartCheckMillis);
        if (delay < 0) {
            delay = 0;
        }
        mHandler.postDelayed(() -> {
            mVersionInfo = new Gson().fromJson(data, VersionInfo.class);
            mIsDownloaded = isDownloaded;
            setCurrentVersion();
            // mStatus is READ_VERSION on the first reply, so finishChecking takes its animated
            // path; a later download-ready reply arrives with mStatus already DOWNLOADING.
            finishChecking(mStatus);
        }, delay);
    }

    private void sendCheckUpgradeMessage() {
        LogUtil.d(TAG, "sendCheckUpgradeMessage");
        // Sets the start time that handleVersionInfo subtracts from the current uptime.
        mStartCheckMillis = SystemClock.uptimeMillis();
        mMessageManager.sendMessage("/ota/check_upgrade", null, mDeviceId, 0);
    }

    private void sendConfirmUpgradeMessage() {
        LogUtil.d(TAG, "sendConfirmUpgradeMessage");
        // Sent only from onClick in HAVE_VERSION; the listener handles the outcome when it comes
        // back on "/ota/upgrade_status".
        mMessageManager.sendMessage("/ota/upgrade_comfirm", null, mDeviceId, 0);
    }

    /**
     * Shows the reported version_name when it is non-empty, else the stored one. When the reply's
     * name differs from the stored one, it saves the name, the changelog and the new version, so a
     * later visit without a reply can still decide through getNextStatus. For example, stored "A"
     * and reply "B" with update_info store "B" and the update's version.
     */
    private void setCurrentVersion() {
        String currentVersion = TichomePreferenceHelper.getCurrentVersion(mDeviceId);
        String versionName = currentVersion;
        if (mVersionInfo != null) {
            if (!TextUtils.isEmpty(mVersionInfo.version_name)) {
                versionName = mVersionInfo.version_name;
            }
        }
        if (versionName != null) {
            mOldVersion.setText(getString(R.string.tichome_current_version, versionName));
        }
        if (mVersionInfo != null) {
            // Stored values change only when the reply's version differs from the stored one.
            if (!TextUtils.equals(mVersionInfo.version_name, currentVersion)) {
                if (!TextUtils.isEmpty(mVersionInfo.version_name)) {
                    TichomePreferenceHelper.setCurrentVersion(mDeviceId, mVersionInfo.version_name);
                }
                if (mVersionInfo.update_info != null) {
                    if (!TextUtils.isEmpty(mVersionInfo.update_info.changelog)) {
                        TichomePreferenceHelper.setChangeLog(mDeviceId, mVersionInfo.update_info.changelog);
                    }
                }
                if (mVersionInfo.update_info != null) {
                    TichomePreferenceHelper.setNewVersion(mDeviceId, mVersionInfo.update_info.version);
                }
            }
        }
    }

    /**
     * Without update_info the reply's own version_name is shown as the newest version; with no
     * reply at all, the stored new version and changelog are used. Empty values leave the current
     * text as it is.
     */
    private void setNewVersionAndChangeLog() {
        String newVersion = null;
        if (mVersionInfo != null) {
            if (mVersionInfo.update_info == null) {
                newVersion = mVersionInfo.version_name;
            } else {
                newVersion = mVersionInfo.update_info.version;
            }
        } else {
            newVersion = TichomePreferenceHelper.getNewVersion(mDeviceId);
        }
        String changeLog = null;
        if (mVersionInfo != null && mVersionInfo.update_info != null) {
            changeLog = mVersionInfo.update_info.changelog;
        } else {
            changeLog = TichomePreferenceHelper.getChangeLog(mDeviceId);
        }
        if (!TextUtils.isEmpty(newVersion)) {
            mNewVersionTv.setText(newVersion);
            mCurrentVersionTv.setText(getString(R.string.tichome_current_version_sub, newVersion));
        }
        if (!TextUtils.isEmpty(changeLog)) {
            mUpgradeLogTv.setText(changeLog);
        }
        // Lets a long changelog scroll inside its own TextView.
        mUpgradeLogTv.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Resets the screen to the checking state; READ_VERSION is neither persisted nor broadcast by
     * setStatus.
     */
    private void checkingUpgrade() {
        setCurrentVersion();
        mStatusTv.setText(R.string.tichome_checking_upgrade);
        statusMin.setText(R.string.tichome_checking_upgrade);
        mAnimationContainer.setTranslationY(mAnimationTranslationY);
        mActionBtn.setVisibility(View.GONE);
        mCurrentVersionTv.setVisibility(View.GONE);
        mActionBtn.setText(R.string.tichome_checking_upgrade);
        actionMin.setVisibility(View.GONE);
        mAnimationView.loop(true);
        mAnimationView.setAnimation("tichome_check_upgrade.json");
        mAnimationView.playAnimation();
        animMin.loop(true);
        animMin.setAnimation("tichome_check_upgrade.json");
        animMin.playAnimation();
        setStatus(STATUS_READ_VERSION);

    }

    private void finishChecking(int status) {
        LogUtil.d(TAG, "finishChecking status = " + status + ", isDownloaded = " + mIsDownloaded);
        // Reached when a download-ready reply follows one that set DOWNLOADING: it jumps straight
        // to the upgrade offer without replaying the slide and finish-check clips.
        if (status == STATUS_DOWNLOADING && mIsDownloaded) {
            mStatusTv.setText(R.string.tichome_upgrade_now);
            statusMin.setText(R.string.tichome_upgrade_now);
            mActionBtn.setVisibility(View.VISIBLE);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
            mActionBtn.setText(R.string.tichome_upgrade_now);
            actionMin.setVisibility(View.INVISIBLE);
            mAnimationView.cancelAnimation();
            mAnimationView.loop(true);
            mAnimationView.setAnimation("tichome_has_upgrade.json");
            mAnimationView.playAnimation();
            setStatus(STATUS_HAVE_VERSION);
        } else {
            // For example, a reply carrying update_info that is not yet downloaded gives
            // DOWNLOADING, the same reply on the download-ready path gives HAVE_VERSION, and a
            // reply without update_info gives NO_VERSION.
            status = getNextStatus(status);
            setStatus(status);
            mAnimationView.cancelAnimation();
            // Holds the check clip on its last frame while the container slides into place.
            mAnimationView.setProgress(1.0F);

            if (mStatus == STATUS_UPGRADING) {
                mStatusTv.setText(R.string.tichome_upgrading);
                statusMin.setText(R.string.tichome_upgrading);
            } else if (mStatus == STATUS_NO_VERSION) {
                actionMin.setVisibility(View.VISIBLE);
                actionMin.setText(R.string.ok);
                mStatusTv.setText(R.string.tichome_already_latest);
                statusMin.setText(R.string.tichome_already_latest);
            } else if (mStatus == STATUS_HAVE_VERSION) {
                mStatusTv.setText(R.string.tichome_status_has_upgrade);
                statusMin.setText(R.string.tichome_status_has_upgrade);
            } else if (mStatus == STATUS_DOWNLOADING) {
                mStatusTv.setText(R.string.tichome_downloading_upgrade);
                statusMin.setText(R.string.tichome_downloading_upgrade);
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(mAnimationContainer,
                    View.TRANSLATION_Y, mAnimationTranslationY, 0.0f);
            animator.setDuration(500);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The finish clip plays once so its end can fire mHasUpgradeListener, which
                    // starts the fade-in.
                    mAnimationView.setAnimation("tichome_finish_check.json");
                    mAnimationView.loop(false);
                    mAnimationView.addAnimatorListener(mHasUpgradeListener);
                    mAnimationView.playAnimation();
                }
            });
            animator.start();
        }
    }

    /**
     * Switches to the upgrading view right after the confirm message and arms the 200 s polling
     * delay.
     */
    private void upgrading() {
        mStatusTv.setText(R.string.tichome_upgrading);
        statusMin.setText(R.string.tichome_upgrading);
        mActionBtn.setText(R.string.tichome_upgrading);
        actionMin.setVisibility(View.GONE);
        // Detaches the finish-check bridge so a pending check clip cannot fade the check results
        // in over the upgrading view.
        mAnimationView.removeAnimatorListener(mHasUpgradeListener);
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(1.0F);
        mAnimationView.loop(true);
        mAnimationView.setAnimation("tichome_upgrading.json");
        mAnimationView.playAnimation();
        animMin.loop(true);
        animMin.setAnimation("tichome_upgrading.json");
        animMin.playAnimation();
        setStatus(STATUS_UPGRADING);
        mHandler.postDelayed(mCheckUpgradeTask, 200 * 1000L);
    }

    @Override
    public void onBackPressed() {
        // Leaving in NO_VERSION sends the same changelog-shown broadcast as the OK button.
        if (mStatus == STATUS_NO_VERSION) {
            Intent intent = new Intent("action.OTA_SHOWN_CHANGELOG");
            intent.putExtra("device_id", mDeviceId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    private void finishUpgrade(final UpdateResultInfo info) {
        // Runs through the handler because it is called from the message listener.
        mHandler.post(() -> {
            if (info != null && !TextUtils.isEmpty(info.version_name)) {
                // Stores the version reported by the device as current.
                TichomePreferenceHelper.setCurrentVersion(mDeviceId, info.version_name);
                mCurrentVersionTv.setText(getString(R.string.tichome_current_version, info.version_name));
            }

            mAnimationView.cancelAnimation();
            mAnimationView.setProgress(1.0F);
            mAnimationView.setAnimation("tichome_finish_upgrade.json");
            mAnimationView.loop(false);
            // an unparsable result is shown as a failed upgrade
            if (info != null && info.is_success) {
                mFinishUpgradeAnimator.addListener(new UpdateSuccessListener());
            } else {
                mFinishUpgradeAnimator.addListener(new UpdateFailListener());
            }
            // The finish clip plays once; its end starts mFinishUpgradeAnimator, whose listener
            // attached just above decides success or failure.
            mAnimationView.addAnimatorListener(mFinishUpgradeListener);
            mAnimationView.playAnimation();
        });
    }

    /**
     * Only UPGRADING and NO_VERSION are saved and broadcast; other values change mStatus alone, so
     * the stored value remains the last of those two.
     */
    private void setStatus(int status) {
        mStatus = status;
        if (mStatus == STATUS_UPGRADING) {
            TichomePreferenceHelper.setOtaStatus(mDeviceId, mStatus);
            Intent intent = new Intent("action.OTA_UPGRADING");
            intent.putExtra("device_id", mDeviceId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (mStatus == STATUS_NO_VERSION) {
            TichomePreferenceHelper.setOtaStatus(mDeviceId, mStatus);
            Intent intent = new Intent("action.OTA_FINISH_UPGRADE");
            intent.putExtra("device_id", mDeviceId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Decides whether an update exists from update_info in the reply, or, with no reply, from
     * stored values: current "A" and new "B" count as an update, while an empty current version
     * counts as none. UPGRADING is kept, no update gives NO_VERSION, a reply not yet downloaded
     * gives DOWNLOADING, and a downloaded reply or a stored-only decision gives HAVE_VERSION.
     */
    private int getNextStatus(int status) {
        boolean hasUpdate = false;
        if (mVersionInfo != null) {
            hasUpdate = mVersionInfo.update_info != null;
        } else {
            String currentVersion = TichomePreferenceHelper.getCurrentVersion(mDeviceId);
            String newVersion = TichomePreferenceHelper.getNewVersion(mDeviceId);
            if (!TextUtils.isEmpty(currentVersion) && !TextUtils.equals(currentVersion, newVersion)) {
                hasUpdate = true;
            }
        }
        // The UPGRADING check comes after the update test but before its use, so an upgrade in
        // progress stays displayed even when no update is found.
        if (status == STATUS_UPGRADING) {
            return STATUS_UPGRADING;
        } else if (!hasUpdate) {
            return STATUS_NO_VERSION;
        }
        if (!mIsDownloaded && mVersionInfo != null) {
            return STATUS_DOWNLOADING;
        } else {
            return STATUS_HAVE_VERSION;
        }
    }

    /**
     * Shown when the timeout fires without an upgrade in progress; confirming closes the dialog
     * and the screen, and the cancel callback does nothing.
     */
    private void confirmOfflineDialog() {
        TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
        dialog.setMessage(getString(R.string.tichome_ota_error_network));
        dialog.setButtonText(getString(R.string.ok));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onSubmit() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }
}
