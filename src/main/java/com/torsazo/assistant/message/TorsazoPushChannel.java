package com.torsazo.assistant.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.annotations.SerializedName;
import com.google.protobuf.ByteString;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.android.common.utils.NetworkUtils;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.push.fcn.NotificationUtils;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.connection.client.MessageCallback;
import com.torsazo.be.connection.client.PushClient;
import com.torsazo.be.connection.client.websocket.WsConnectionManager;
import com.torsazo.be.pushunicorn.PushProto;
import com.torsazo.be.pushunicorn.PushUnicornProto;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Push-server channel, type 1. The last instance built is kept in mImpl so the static service and
 * message callbacks can reach it and its manager.
 */
public class TorsazoPushChannel extends MessageChannel {
    private static final String TAG = "TorsazoPushChannel";

    GTPushApi mGTPushApi;
    /**
     * Counts consecutive failed registrations. It is reset to zero on success and caps automatic
     * retries at three.
     */
    int countRegister;//register token的次数
    private static TorsazoPushChannel mImpl;

    public TorsazoPushChannel(MessageManager manager, Context context) {
        // channel type 1: torsazo push api.
        super(manager, context, 1);

        mImpl = this;
    }

    @Override
    protected void init() {
        LogUtil.d(TAG, "start push service");
        // From Android O on, a service started in the background must be started as a foreground
        // service, and it must call startForeground soon after. onCreate does that.
        boolean startForTog = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        if (startForTog) {
            mContext.startForegroundService(new Intent(mContext, TorsazoPushService.class));
        } else {
            mContext.startService(new Intent(mContext, TorsazoPushService.class));
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs whole request and response bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://unicorn.push-service.example/")
                .addConverterFactory(ProtoConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(loggingInterceptor)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .connectTimeout(50, TimeUnit.SECONDS)
                        .build())
                .build();
        mGTPushApi = retrofit.create(GTPushApi.class);

        // init must run before registerPush or sendMessage, because both use mGTPushApi, which is
        // created here.
        registerPush();
    }

    interface GTPushApi {
        @Headers({ "Content-Type: application/x-protobuf",
                "Accept: application/x-protobuf"})
        @POST("user")
        Observable<PushUnicornProto.UserPushResponse> register(@Body PushUnicornProto.UserPushRequest request);

        @Headers({"Content-Type: application/x-protobuf",
                "Accept: application/x-protobuf"})
        @POST("getui/push")
        Observable<PushProto.PushResponse> postMessage(@Body PushProto.PushRequest request);
    }

    /**
     * service that keeps the push connection and receives messages.
     */
    public static class TorsazoPushService extends Service implements MessageCallback {
        private static final String TAG = "TorsazoPushService";

        private PushClient mClient;
        private Handler mHandler;
        NotificationManager service;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            // run in foreground with an empty notification.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // IMPORTANCE_NONE keeps the required foreground notification from being shown to
                // the user.
                NotificationChannel channel=new NotificationChannel("general_channel_1","一般通知",
                        NotificationManager.IMPORTANCE_NONE);
                service = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                service.createNotificationChannel(channel);
                Notification notification =
                        new NotificationCompat.Builder(this, channel.getId()).build();
                startForeground(1, notification);
            }
            HandlerThread thread = new HandlerThread("TorsazoPushService");
            thread.start();
            mHandler = new Handler(thread.getLooper());
            TorsazoPushService service = TorsazoPushService.this;
            // Push-client setup runs on the worker thread so device-id lookup and connection start
            // stay off the main thread.
            mHandler.post(() -> {
                String deviceId = DeviceIdUtil.getPhoneDeviceId(service);
                service.mClient = PushClient.getInstance();
                service.mClient.setConnectUrl("wss://push.push-service.example/push");
                WsConnectionManager wcm = new WsConnectionManager();
                int heartBeat = 45;
                wcm.setHeartbeatInterval(heartBeat);
                service.mClient.setConnectionManager(wcm);
                service.mClient.start();
                // The connection is bound using this phone's device id, the same id that
                // sendMessage puts into the message source.
                service.mClient.bind("torsazo", deviceId);
                service.mClient.setCallback(service);
            });

            getApplicationContext().registerReceiver(mConnectionReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Three seconds later the notification channel is deleted where the platform
                // allows it and all notifications are cancelled, which removes the foreground
                // notification while the service keeps running.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager service=(NotificationManager)
                                getSystemService(NOTIFICATION_SERVICE);
                        try {
                            service.deleteNotificationChannel("general_channel_1");
                        } catch (SecurityException e) {
                            LogUtil.w(TAG, "cannot delete channel of foreground service", e);
                        }
                        service.cancelAll();
                    }
                }, 3000);
            }
            // The same receiver is registered a second time with the same filter.
            getApplicationContext().registerReceiver(mConnectionReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtil.d(TAG, "push service destroy");
            TorsazoPushService service = TorsazoPushService.this;
            // Stopping the client and quitting the looper are queued behind any pending setup work
            // on the worker thread.
            mHandler.post(() -> {
                service.mClient.stop();
                service.mHandler.getLooper().quitSafely();
            });
        }

        @Override
        public void onReceive(String channel, String messageId, byte[] bytes) {
            LogUtil.i(TAG, "onReceive torsazo push data.");
            if (bytes != null) {
                LogUtil.d(TAG, "data payload is " + new String(bytes));
            }
            // Incoming messages are handed to the static handler, which reaches the manager
            // through mImpl.
            onMsgReceived(bytes);
        }

        @Override
        public void onConnectStateChange(boolean b) {
            LogUtil.i(TAG, "onConnectStateChange " + b);
        }

        private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                LogUtil.d(TAG, "onReceive %s, %s", intent, networkAvailable);

                if (networkAvailable) {
                    onNetworkConnected();
                    // The receiver unregisters itself after the first time the network is
                    // available, so reconnection happens only once per registration.
                    getApplicationContext().unregisterReceiver(mConnectionReceiver);
                }
            }
        };

        private void onNetworkConnected() {
            LogUtil.d(TAG, "onNetworkConnected");
            if (mClient != null) {
                mClient.stop();
                mClient.start();
            }

            // mImpl must already be set, which happens when a TorsazoPushChannel is constructed
            // before the service is started.
            mImpl.registerPush();
        }
    }

    // receive and process push message.
    static void onMsgReceived(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return;
        }

        // JSON parsing and dispatch run on the io scheduler, so receiveMessage and its listeners
        // are called off the main thread.
        Observable.just(bytes).subscribeOn(Schedulers.io()).subscribe(data -> {
            try {
                String text = new String(bytes);
                MessageContent message = JSON.parseObject(text, MessageContent.class);
                LogUtil.d(TAG, "data : %s", message.path + text);
                String path = message.path;
                // The payload travels as a JSON string and is turned back into bytes with the
                // platform default charset. A message without a payload throws here, and the error
                // handler logs it.
                byte[] payload = message.payload.getBytes();
                String source = message.source;
                mImpl.mMessageManager.receiveMessage(path, payload,
                        source);
            } catch (JSONException e) {
                LogUtil.w(TAG, "ignore data.", e);
            }
        }, error -> {
            LogUtil.e(TAG, "error process push message.", error);
        });
    }

    @Override
    public void sendMessage(final String deviceId, String path, byte[] data) {
        LogUtil.d(TAG, "prepare to send msg, path = %s, node = %s",
                path, deviceId);

        LogUtil.d(TAG, "prepare to send msg, path=" + path);

        PushProto.MessageContent content = PushProto.MessageContent.newBuilder()
                .setPath(path)
                .setPayload(ByteString.copyFrom(data))
                .setSource(DeviceIdUtil.getPhoneDeviceId(ApplicationUtils.getApplication()))
                .build();
        PushProto.SingleMessage msg = PushProto.SingleMessage.newBuilder()
                .setPushNetworkType(PushProto.PushNetWorkType.NOT_LIMIT)
                .setNotOffline(true)
                .setContent(content)
                .build();

        PushProto.PushRequest request = PushProto.PushRequest.newBuilder()
                .setDeviceId(deviceId)
                .setSingleMessage(msg)
                .build();

        this.mGTPushApi.postMessage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An error code of 0 means success. Any other value is only logged, and
                    // nothing is retried or returned to the caller.
                    if (response.getErrCode() != 0) {
                        LogUtil.w(TAG, "send message failed, code: "
                                + response.getErrCode() + ", reason: " + response.getErrMsg());
                    } else {
                        LogUtil.d(TAG, response.getErrMsg());
                    }
                }, error -> {
                    LogUtil.w(TAG, "send message failed", error);
                });
    }

    @Override
    public void updateAvailable() {
        // do nothing.
    }

    public void registerPush() {
        String wwid = AccountPreferenceHelper.getWwid();
        // Registration is skipped only when both the stored token and the wwid are empty. Having
        // either one is enough to continue.
        if (TextUtils.isEmpty(NotificationUtils.INSTANCE.getToken()) && TextUtils.isEmpty(wwid)) {
            return;
        }

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // A fresh Firebase token overwrites the stored one before the request is
                        // built.
                        NotificationUtils.INSTANCE.setToken(task.getResult().getToken());
                        String deviceId = DeviceIdUtil.getPhoneDeviceId(ApplicationUtils.getApplication());
                        LogUtil.d(TAG, "registerPush wwid = %s, deviceId = %s  ，token = %s",
                                wwid, deviceId, NotificationUtils.INSTANCE.getToken());
                        PushUnicornProto.UserPushRequest.Builder builder = PushUnicornProto.UserPushRequest.newBuilder()
                                .setDeviceType(ConstantProto.DeviceType.TIC_ASSISTANT)
                                .setDeviceId(deviceId)
                                .setClientId("");
                        if (!TextUtils.isEmpty(wwid)) {
                            builder.setWwid(wwid);
                        }
                        if (!TextUtils.isEmpty(NotificationUtils.INSTANCE.getToken())) {
                            builder.setDeviceTokenAndroid(NotificationUtils.INSTANCE.getToken());
                        }

                        mGTPushApi.register(builder.build())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    // A successful response resets the retry budget, whatever
                                    // error message the server returns.
                                    countRegister = 0;
                                    LogUtil.i(TAG, "register client id " + response.getErrMsg());
                                    // 1: available.
                                    notifyStateChanged(1);
                                }, error -> {
                                    LogUtil.w(TAG, "register client id failed", error);
                                    // 2: unavailable.
                                    notifyStateChanged(2);

                                    //网络可用需要重新注册
                                    final boolean networkAvailable =
                                            NetworkUtils.isNetworkAvailable(mContext);
                                    // Each failure triggers at most one more attempt, only while
                                    // the network is up, up to three in a row. The counter goes up
                                    // after the new request is issued, and the request runs
                                    // asynchronously.
                                    if (networkAvailable && countRegister < 3) {
                                        registerPush();
                                        countRegister++;
                                    }
                                });
                    }
                });

    }

    /**
     * JSON shape of a received push message. The field names must match the keys path, payload and
     * source.
     */
    static class MessageContent {
        @SerializedName("path")
        public String path;
        @SerializedName("payload")
        public String payload;
        @SerializedName("source")
        public String source;
    }
}
