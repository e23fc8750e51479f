/*
 * Reacts to messages from MessageManager by topic. For vpa/user/remind with type multi_login, and
 * only while a session id exists, it formats the time as HH:mm, shows LoginExpiredAlert on the ui
 * scheduler, clears the account info, broadcasts action.LOGOUT locally and forces a logout. The
 * static fields keep the last time, platform and a pending flag. isLoginDialog uses them to replay
 * the alert once if LoginExpiredAlert.onCreate never cleared the flag. A /test/status payload is
 * shown as raw text in a TorsazoAlertDialog through the handler.
 */
package com.torsazo.assistant.account.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.R;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action0;

public class VpaMessageListener implements MessageManager.IMessageListener {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final TorsazoAlertDialog dialog = new TorsazoAlertDialog(mContext);
            dialog.setMessage(msg.obj.toString());
            dialog.setButtonText(mContext.getString(R.string.cancel));
            dialog.setCallback(new TorsazoAlertDialog.Callback() {

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onSubmit() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    /**
     * Static, so the static isLoginDialog can reach it. It holds the context from the most
     * recently constructed listener.
     */
    private static Context mContext;
    private static String platforms;
    private static String times;
    private static Boolean isShowDialog = false;

    public VpaMessageListener(Context context) {
        mContext = context;
    }

    /**
     * Replays the alert only if showDialog set the flag and no LoginExpiredAlert has been created
     * since. It then resets the flag, so it replays at most once.
     */
    public static void isLoginDialog() {
        if (isShowDialog) {
            LoginExpiredAlert.show(mContext, times, platforms);
            isShowDialog = false;
        }
    }

    public static void setIsShowDialog(Boolean isShow) {
        isShowDialog = isShow;
    }


    @Override
    public void onMessageReceived(String topic, byte[] msg, String nodeId) {
        LogUtil.d("VpaMessageListener",topic);
        switch (topic) {
            case "vpa/user/remind": {
                UserRemindInfo info = new Gson().fromJson(new String(msg), UserRemindInfo.class);
                if (info != null && "multi_login".equals(info.type)) {
                    // A time of 0 stands for "not given" and is replaced by the current time.
                    // Otherwise the value is formatted as epoch milliseconds, for example 14:05.
                    String time = info.time == 0 ?
                            getHourMinute(System.currentTimeMillis()) : getHourMinute(info.time);
                    showDialog(time, info.newPlatform);
                }
                break;
            } case "/test/status": {
                Message message = new Message();
                message.obj = new String(msg);
                handler.sendMessage(message);
                break;
            }
        }
    }

    private void showDialog(final String time, final String platform) {
        // Without a session id the whole notice is ignored: no alert and no logout.
        if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
            return;
        }
        BaseSchedulerProvider schedulerProvider = Injection.provideSchedulerProvider();
        Observable.empty().observeOn(schedulerProvider.ui()).
                doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // The flag is set just before the launch. LoginExpiredAlert.onCreate
                        // clears it, so it stays true only if the alert never starts.
                        isShowDialog = true;
                        platforms = platform;
                        times = time;
                        LoginExpiredAlert.show(mContext, time, platform);
                    }
                }).subscribe();
        // These steps run right away on the calling thread, before the scheduled alert is launched
        // on the ui scheduler.
        AccountPreferenceHelper.clearAccountInfo();
        Intent intent = new Intent("action.LOGOUT");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        AccountManager.getInstance().forceLogout();
    }


    /**
     * Formats epoch milliseconds as 24-hour HH:mm in the default locale and time zone;
     * SimpleDateFormat accepts the boxed Long as a Number.
     */
    public static String getHourMinute(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

}
