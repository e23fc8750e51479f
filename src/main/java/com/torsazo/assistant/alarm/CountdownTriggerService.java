/*
 * Plays the default ringtone when a countdown fires and drives CountDownActivity around it. Start
 * commands arrive on the main thread, while playback starts and stops on a private HandlerThread.
 * action_start queues a play message, and action_stop stops the service, whose onDestroy releases
 * the player and ends the thread. Once playback is prepared, the activity is shown and a
 * one-minute timer stops the sound; that timer, completion or an error then relaunches the
 * activity with a destroy action.
 */
package com.torsazo.assistant.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.torsazo.android.common.utils.LogUtil;

public class CountdownTriggerService extends Service {

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    static private final int HANDLERTHREAD_PLAY_MUSIC = 0x100;
    static private final int HANDLERTHREAD_STOP_MUSIC = 0x101;
    private MediaPlayer mMediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("CountdownTriggerService","onCreate");

        mHandlerThread = new HandlerThread("countdown_trigger_service");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLERTHREAD_PLAY_MUSIC:
                        startRingtone();
                        break;
                    case HANDLERTHREAD_STOP_MUSIC:
                        stopRingtone();
                        break;
                    // Unknown message codes are ignored.
                    default:
                        break;
                }

            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service after killing it, and
        // returning START_NOT_STICKY then keeps it from being restarted again.
        if (intent == null) {
            return START_NOT_STICKY;
        } else {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "action_start":
                        mHandler.sendEmptyMessage(HANDLERTHREAD_PLAY_MUSIC);
                        break;
                    case "action_stop":
                        // Stopping the service leads to onDestroy, which stops the ringtone and
                        // quits the thread.
                        stopSelf();
                        break;
                    default:
                        break;
                }
            }else {
                return START_NOT_STICKY;
            }

        }
        // Any non-empty action, known or not, asks to be restarted after a kill.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before its thread goes away; quitSafely still runs messages
        // already due but drops pending delayed ones, such as the one-minute stop.
        stopRingtone();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
        LogUtil.d("CountdownTriggerService", "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * synchronized because onDestroy calls stopRingtone on the main thread while this method runs
     * on the handler thread.
     */
    private synchronized void startRingtone() {
        LogUtil.d("CountdownTriggerService", "startRingtone");
        // MediaPlayer.create returns an already prepared player, but its prepared event is
        // delivered later through this thread's looper, so the listener set afterwards still runs.
        Uri uri = getSystemDefultRingtoneUri();
        // Without a default ringtone or a usable player, the activity is still shown, but with no
        // sound and no timed stop.
        mMediaPlayer = uri == null ? null : MediaPlayer.create(this, uri);
        if (mMediaPlayer == null) {
            LogUtil.d("CountdownTriggerService", "ringtone player unavailable");
            showDialog();
            return;
        }
        mMediaPlayer.setLooping(false);
        mMediaPlayer.start();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.d("CountdownTriggerService", "onPrepared");
                showDialog();
                // The ringtone is stopped after one minute even if it has not finished.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopRingtone();
                        notifyStop();
                    }
                }, 60000);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d("CountdownTriggerService", "onCompletion");
                notifyStop();

            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("CountdownTriggerService", "onError");
                notifyStop();

                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
    }

    private synchronized void stopRingtone() {
        LogUtil.d("CountdownTriggerService", "stopRingtone");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // The field is nulled after release so that a second stop does nothing.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
    }

    private void notifyStop() {
        LogUtil.d("CountdownTriggerService", "notifyStop");
        // Reopens CountDownActivity with action.DESTROY_ACTIVITY; NEW_TASK is required to start an
        // activity from a service.
        Intent intent = new Intent(this, CountDownActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action.DESTROY_ACTIVITY");
        startActivity(intent);
    }

    private void showDialog() {
        Intent intent = new Intent(this, CountDownActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Called from the foreground CountDownActivity, so a plain start is allowed; the service never
     * calls startForeground, so a foreground start would crash it on Android O and later.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, CountdownTriggerService.class);
        intent.setAction("action_stop");
        context.startService(intent);
    }
}
