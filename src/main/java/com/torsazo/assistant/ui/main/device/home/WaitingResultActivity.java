/*
 * Shows a pairing animation while polling the backend for the new device's bind record, then
 * either plays a success transition or hands off to a failure screen. onCreate reads the Wi-Fi
 * name and pairing start time from the intent, listens for a device-registered message while on
 * Wi-Fi, and starts checkDeviceStatus. Every five seconds that method checks whether the device is
 * bound to another account and fetches the user's device list. A matching record newer than the
 * start time, or the registered message, leads to onResult(1); running out of retries or an error
 * leads to onResult(-1). mRetryCount and isUnBind are shared by the poll chain, its retry rule and
 * its subscriber, and decide when polling stops and whether a failure is reported.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.android.common.utils.NetworkUtils;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.network.model.AuthVoucherResponse;
import com.torsazo.assistant.data.network.model.BindBean;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.auth.DeviceMusicAuthActivity;
import com.torsazo.assistant.ui.main.device.home.utils.RemoteCallHelper;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.assistant.util.SimpleAnimatorListener;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Waits until the paired device shows up as bound and then shows the result.
 */

public class WaitingResultActivity extends TicHomeBaseActivity {

    private static final String TAG = "WaitingResultActivity";

    /**
     * Shared budget for empty polls and failed requests: onNext and the retry rule both add to
     * mRetryCount, and takeUntil ends polling once it reaches this value.
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Delay before the first poll and between later polls. A retry restarts the interval, so the
     * first poll after an error also waits this long.
     */
    private static final long POLL_PERIOD_S = 5L;

    @BindView(R.id.pairing)
    TichomeLottieAnimationView mPairingView;
    @BindView(R.id.pair_success)
    TichomeLottieAnimationView mPairSuccessView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.wifi_name)
    TextView mWifiName;
    @BindView(R.id.layout_current_page)
    View mCurrentPageContent;
    @BindView(R.id.layout_next_page)
    View mNextPageContent;

    private AnimatorSet mHideCurrentPageAnimator;
    private AnimatorSet mShowNextPageAnimator;

    /**
     * Counts empty polls and errors against MAX_RETRY_COUNT. It is set to MAX_RETRY_COUNT to stop
     * polling when the device belongs to another account, and to MAX_RETRY_COUNT - 1 on success.
     */
    private int mRetryCount;

    private long mStartPairingMillis;

    /**
     * Holds the voucher request from isAuthSelect, which is separate from the polling
     * subscription.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * The polling chain; onResult and onDestroy unsubscribe it so no further polls or results
     * arrive.
     */
    private Subscription mSubscription;

    /**
     * Filled from the registered message payload or the matching bind record, and passed to the
     * guide, auth and result screens and to the upgrade check.
     */
    private String mDeviceId;

    /**
     * Stays true until the bind check finds the device bound to another account. While it is
     * false, polling stops fetching the device list and neither onCompleted nor onError reports a
     * failure, because the tips screen has already been opened.
     */
    private boolean isUnBind = true;

    private MessageManager mMessageManager;

    /**
     * Guards against registering the listener twice and tells onDestroy whether there is anything
     * to unregister.
     */
    private boolean mRegisteredPathListener;

    private MessageManager.IMessageListener mMessageListener =
            new MessageManager.IMessageListener() {
                @Override
                public void onMessageReceived(String path, byte[] data, String deviceId) {
                    // The payload is taken as the device ID text, decoded with the platform
                    // default charset, and onNext later uses it to match bind records.
                    mDeviceId = new String(data);
                    // A registered message counts as success on its own, without waiting for the
                    // next poll.
                    onResult(1);
                    Timber.tag(TAG).d("onMessageReceived path = " + path);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPairingView.playAnimation();

        String wifiName = getIntent().getStringExtra("ssid");
        if (!TextUtils.isEmpty(wifiName)) {
            mWifiName.setText(wifiName);
        }
        // The start time must be read before polling begins, because onNext compares each bind
        // record's update time (milliseconds) against it; the extra is in seconds.
        mStartPairingMillis = getIntent().getLongExtra("timestamp", 0) * 1000;
        mMessageManager = ((AssistantApplication) getApplication())
                .getLocalService(MessageManager.class);
        // The listener is registered only when Wi-Fi is up at creation time. If it is not, success
        // can only come from polling.
        if (!mRegisteredPathListener && NetworkUtils.isWifiConnected(getApplicationContext())) {
            mRegisteredPathListener = true;
            mMessageManager.registerPathListener("/setup/device_registered",
                    mMessageListener);
        }
        checkDeviceStatus();
        initAnimators();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRegisteredPathListener) {
            mRegisteredPathListener = false;
            mMessageManager.unregisterPathListener(mMessageListener);
        }

        // Stops polling so a late tick cannot call onResult after the activity is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        clearAllAnimators();
    }

    /**
     * Builds the success sequence: fade out the title and current page, swap the pairing animation
     * for the success animation, and when that finishes fade in the title and next page. Each fade
     * lasts 500 ms.
     */
    private void initAnimators() {
        ObjectAnimator hideTitleAnimator = ObjectAnimator.ofFloat(mTitle, View.ALPHA, 1f, 0.f)
                .setDuration(500);
        ObjectAnimator hideContentAnimator = ObjectAnimator.ofFloat(mCurrentPageContent, View.ALPHA,
                1f, 0f).setDuration(500);
        mHideCurrentPageAnimator = new AnimatorSet();
        mHideCurrentPageAnimator.playTogether(hideTitleAnimator, hideContentAnimator);
        mHideCurrentPageAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTitle.setVisibility(View.INVISIBLE);
                mCurrentPageContent.setVisibility(View.GONE);
                mPairingView.setVisibility(View.GONE);
                mPairSuccessView.setVisibility(View.VISIBLE);
                // The isFinishing checks here and below keep the chain from continuing once the
                // activity is closing.
                if (!isFinishing()) {
                    mPairSuccessView.playAnimation();
                }
            }
        });

        ObjectAnimator showTitleAnimator = ObjectAnimator.ofFloat(mTitle, View.ALPHA, 0f, 1f)
                .setDuration(500);
        ObjectAnimator showContentAnimator = ObjectAnimator.ofFloat(mNextPageContent, View.ALPHA,
                0f, 1f).setDuration(500);
        mShowNextPageAnimator = new AnimatorSet();
        mShowNextPageAnimator.playTogether(showTitleAnimator, showContentAnimator);
        mShowNextPageAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The text and visibility are set at the start so both views are visible while
                // their alpha goes from 0 to 1.
                mTitle.setText(com.fet.speaker.R.string.tichome_already_connected);
                mTitle.setVisibility(View.VISIBLE);
                mNextPageContent.setVisibility(View.VISIBLE);
            }
        });

        mPairSuccessView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFinishing()) {
                    mShowNextPageAnimator.start();
                }
            }
        });
    }

    private void clearAllAnimators() {
        if (mShowNextPageAnimator != null && mShowNextPageAnimator.isRunning()) {
            mShowNextPageAnimator.cancel();
        }
        if (mHideCurrentPageAnimator != null && mHideCurrentPageAnimator.isRunning()) {
            mHideCurrentPageAnimator.cancel();
        }
    }

    private void checkDeviceStatus() {
        mRetryCount = 0;

        // takeUntil still passes the tick that meets its condition and then completes. So after
        // mRetryCount reaches 10, one more tick is processed before onCompleted runs.
        mSubscription = Observable.interval(POLL_PERIOD_S, TimeUnit.SECONDS)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        Timber.tag(TAG).d("takeUntil " + mRetryCount);
                        return mRetryCount > MAX_RETRY_COUNT - 1;
                    }
                })
                .flatMap(new Func1<Long, Observable<TicAssistantProto.TicAssistantResponse>>() {
                    @Override
                    public Observable<TicAssistantProto.TicAssistantResponse> call(Long tick) {
                        // 重试几次后 Wi-Fi 仍未连接时，广播请求恢复 Wi-Fi 连接
                        if (mRetryCount > 3 && !NetworkUtils
                                .isWifiConnected(getApplicationContext())) {
                            Timber.tag(TAG).d("Wifi is not connected, send restore wifi message.");
                            Intent intent = new Intent("action.RESTORE_WIFI");
                            LocalBroadcastManager.getInstance(getApplicationContext())
                                    .sendBroadcast(intent);
                        }

                        // Each tick starts a bind check and returns the device-list request. The
                        // bind check runs on its own subscription, so the isUnBind read below
                        // reflects the last check that has finished, not this one.
                        final DataManager dataManager = Injection.providerDataManager();
                        if (NetworkUtils.isWifiConnected(getApplicationContext()) && isUnBind) {
                            // Line breaks and surrounding spaces are removed from the device ID
                            // before it is sent in the bind lookup.
                            String deviceId = RemoteCallHelper.getDeviceId().replace("\n", "")
                                    .replace("\r", "").trim();
                            Injection.providerDataManager().isBindRecord(deviceId)
                                    .subscribeOn(Injection.provideSchedulerProvider().io())
                                    .observeOn(Injection.provideSchedulerProvider().ui())
                                    .map(new Func1<BindBean, Boolean>() {
                                        @Override
                                        public Boolean call(BindBean bindBean) {
                                            String currentWwId = RemoteCallHelper.getWwId()
                                                    .replace("\n", "").replace("\r",
                                                            "").trim();
                                            // The device counts as taken when the record is OK and
                                            // present, the current ID is non-empty, and the
                                            // record's wwid differs from the signed-in user's
                                            // wwid.
                                            if (bindBean != null && bindBean.ok
                                                    && bindBean.bindRecordResp != null &&
                                                    !TextUtils.isEmpty(currentWwId) && !bindBean
                                                    .bindRecordResp.wwid
                                                    .equals(UserPreferenceHelper.getWwid())) {
                                                // Setting the count to the limit makes takeUntil end
                                                // polling on the next tick.
                                                mRetryCount = MAX_RETRY_COUNT;
                                                Intent intent = new Intent(WaitingResultActivity
                                                        .this, PairDisconnectTipsActivity.class);
                                                if (!bindBean.bindRecordResp.nickname.isEmpty()) {
                                                    intent.putExtra("name", getString(com.fet.speaker.R
                                                            .string.nickname_)
                                                            + bindBean.bindRecordResp.nickname);
                                                } else {
                                                    intent.putExtra("name", getString(com.fet.speaker.R
                                                            .string.nickname_));

                                                }
                                                String phone;
                                                // Masks a phone of 10 or more characters as its
                                                // first four characters, three asterisks and
                                                // characters 7 to 9. For example, "abcdefghij"
                                                // becomes "abcd***hij", and anything past the tenth
                                                // character is dropped. Shorter values are shown
                                                // unmasked.
                                                if (bindBean.bindRecordResp.phone.length() >= 10) {
                                                    phone = bindBean.bindRecordResp.phone
                                                            .substring(0, 4) + "***" +
                                                            bindBean.bindRecordResp.phone
                                                                    .substring(7, 10);
                                                } else {
                                                    phone = bindBean.bindRecordResp.phone;
                                                }
                                                intent.putExtra("phone", getString(com.fet.speaker.R.string
                                                        .torsazo_id_)
                                                        + phone);
                                                startActivity(intent);
                                                // Returning false sets isUnBind to false in onNext,
                                                // which suppresses the failure result.
                                                return false;
                                            }
                                            return true;
                                        }
                                    })
                                    .subscribe(new Subscriber<Boolean>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed bind check leaves polling in the normal
                                            // unbound state.
                                            isUnBind = true;
                                            LogUtil.d(TAG, "onError" + e);
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            isUnBind = aBoolean;
                                        }
                                    });
                            LogUtil.d(TAG, "isUnBind");
                            if (isUnBind) {
                                return dataManager.getDeviceList(UserPreferenceHelper.getWwid(),
                                        false);
                            } else {
                                return null;
                            }
                        } else {
                            if (isUnBind) {
                                return dataManager.getDeviceList(UserPreferenceHelper.getWwid(),
                                        false);
                            } else {
                                return null;
                            }
                        }
                    }
                })
                .retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer integer, Throwable throwable) {
                        Timber.tag(TAG).d("retry " + mRetryCount);
                        return mRetryCount++ < MAX_RETRY_COUNT - 1;
                    }
                })
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Subscriber<TicAssistantProto.TicAssistantResponse>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs only after takeUntil has ended polling. Failure is
                        // reported only if the device was not found bound to another account.
                        if (mRetryCount > MAX_RETRY_COUNT - 1 && isUnBind) {
                            onResult(-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.tag(TAG).e(e, "error get device list");
                        if (isUnBind) {
                            onResult(-1);
                        }
                    }

                    @Override
                    public void onNext(TicAssistantProto.TicAssistantResponse ticAssistantResponse) {
                        // A null response does not count against the retry budget.
                        if (ticAssistantResponse == null) {
                            return;
                        }

                        boolean isConnected = false;
                        TicAssistantProto.BindInfoResponse bindInfoResponse = ticAssistantResponse
                                .getBindInfoResponse();
                        int count = bindInfoResponse == null ? 0 : bindInfoResponse
                                .getBindInfoCount();
                        Timber.tag(TAG).d("onNext count = " + count);
                        if (count > 0) {
                            for (int i = 0; i < bindInfoResponse.getBindInfoCount(); i++) {
                                TicAssistantProto.BindInfo bindInfo = bindInfoResponse.getBindInfo(i);
                                if (bindInfo.getDeviceType() == ConstantProto.DeviceType.TIC_HOME) {
                                    Timber.tag(TAG).d(bindInfo.getDeviceId() + ", " +
                                            bindInfo.getDeviceSn() + ", " + bindInfo.getDeviceName()
                                            + ", " + bindInfo.getUpdatedAt());
                                    /**
                                     * 只要设备更新时间比流程开始时间晚，就证明本次流程绑定成功，
                                     * 判断标准：ID 匹配或者已上传
                                     */
                                    if ((RemoteCallHelper.getDeviceId() != null
                                            && RemoteCallHelper.getDeviceId()
                                            .contains(bindInfo.getDeviceId())
                                            || (mDeviceId != null && mDeviceId.contains
                                            (bindInfo.getDeviceId())))
                                            && bindInfo.getUpdatedAt() > mStartPairingMillis) {
                                        // The exact bound ID replaces the looser value used for
                                        // matching, and it is what the following screens receive.
                                        mDeviceId = bindInfo.getDeviceId();
                                        isConnected = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (isConnected) {
                            //成功时重试次数置为 MAX_RETRY_COUNT - 1，使 onCompleted 方法不再做任何处理
                            mRetryCount = MAX_RETRY_COUNT - 1;
                            onResult(1);
                        } else {
                            // A poll that finds no match uses up one retry, so about ten empty
                            // polls of five seconds each end the wait.
                            mRetryCount++;
                        }
                    }
                });
    }

    @OnClick
    void onClick(View view) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.torsazo.tichome.ACTION_FINISH"));
        switch (view.getId()) {
            case R.id.action:
                switch (mTichomeDeviceType) {
                    case 1:
                        new FirebaseAnalyticsTraceCode(this).clickTrace(
                                AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getCOMPLETE_FOX());
                        break;
                    case 2:
                        new FirebaseAnalyticsTraceCode(this).clickTrace(
                                AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getCOMPLETE_TICHOME());
                        break;
                    case 4:
                        new FirebaseAnalyticsTraceCode(this).clickTrace(
                                AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getCOMPLETE_NANO());
                        break;
                }
                Intent intent = new Intent(this, TicHomeGuideActivity.class);
                intent.putExtra("device_type", mTichomeDeviceType);
                intent.putExtra("device_id", mDeviceId);
                // source 1 tells the guide screen that it was opened from this screen.
                intent.putExtra("source", 1);
                startActivity(intent);
                break;

            case R.id.tutorial:
                switch (mTichomeDeviceType) {
                    case 1:
                        new FirebaseAnalyticsTraceCode(this).clickTrace(
                                AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getCOMPLETE_SKIP_FOX());
                        break;
                    case 2:
                        new FirebaseAnalyticsTraceCode(this).clickTrace(
                                AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getCOMPLETE_SKIP_TICHOME());
                        break;
                    case 4:
                        new FirebaseAnalyticsTraceCode(this).clickTrace(
                                AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getCOMPLETE_SKIP_NANO());
                        break;
                }
                MessageManager messageManager = ((AssistantApplication) getApplication())
                        .getLocalService(MessageManager.class);
                JSONObject requestParameters = new JSONObject();
                try {
                    // Asks the device to check for an upgrade with force_update set, then moves on
                    // to the voucher check whether or not the message could be built.
                    requestParameters.put("force_update", true);
                    messageManager.sendMessage("/ota/check_upgrade",
                            requestParameters.toString().getBytes(), mDeviceId);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "error when trying send check_update info");
                }
                isAuthSelect();
                break;
        }
    }

    /**
     * Fetches the session's music vouchers and opens the device music authorization screen for the
     * first voucher with status 0. Otherwise, and on any error, the activity just finishes. A
     * response with a non-zero errCode or no vouchers also just finishes.
     */
    public void isAuthSelect() {
        Subscription temp = Injection.providerDataManager().getAuthVoucher(AccountPreferenceHelper
                .getSessionId())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<AuthVoucherResponse>() {
                    @Override
                    public void call(AuthVoucherResponse voucherResponse) {

                        if (voucherResponse.errCode == 0 && (voucherResponse.voucher != null && voucherResponse.voucher.size() > 0)) {
                            for (AuthVoucherResponse.VoucherBean voucher : voucherResponse.voucher) {
                                if (voucher.status == 0) {
                                    Intent intent = new Intent(WaitingResultActivity.this, DeviceMusicAuthActivity.class);
                                    intent.putExtra("device_type", mTichomeDeviceType);
                                    intent.putExtra("device_id", mDeviceId);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                            }
                        }
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "error get auth voucher " + throwable);
                        finish();
                    }
                });
        // Kept in the composite so it is held with this activity's other subscriptions.
        mCompositeSubscription.add(temp);
    }


    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.layout_waiting_result;
    }

    @Override
    protected String getPageName() {
        return "tichome_waiting_result";
    }

    // resultCode 为 1 表示配对成功，其他值表示失败
    private void onResult(int resultCode) {
        // The result can come from the message listener or from a poll, so polling is stopped
        // first to prevent a second result.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (resultCode == 1) {
            Intent intent = new Intent("action.BIND_DEVICE");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // Animators must start on the UI thread, and the message listener is not shown to call
            // back on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHideCurrentPageAnimator.start();
                }
            });
        } else {
            // On failure the setup flow is closed and the result screen gets the start time,
            // already converted to milliseconds.
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("com.torsazo.tichome.ACTION_FINISH"));
            Intent intent = new Intent(this, ResultStatusActivity.class);
            intent.putExtra("device_type", mTichomeDeviceType);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("timestamp", mStartPairingMillis);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }
}
