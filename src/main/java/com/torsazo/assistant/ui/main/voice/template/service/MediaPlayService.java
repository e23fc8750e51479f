package com.torsazo.assistant.ui.main.voice.template.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fet.speaker.R;

import timber.log.Timber;

/**
 * Plays one audio URL (extra "extra_param_url") in the foreground, then sends the local broadcast
 * "action.AUDIO_PLAY_COMPLETION" and stops. A new URL replaces the one playing.
 */
public class MediaPlayService extends Service {
    private static final String TAG = "MediaPlayService";
    private static final String CHANNEL_ID = "media_play";
    private static final int NOTIFICATION_ID = 0x6d70;

    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, createNotification());
        String url = intent == null ? null : intent.getStringExtra("extra_param_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return START_NOT_STICKY;
        }
        releasePlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Timber.tag(TAG).d("play error %d %d", what, extra);
                finish();
                return true;
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Timber.tag(TAG).d(e, "cannot play %s", url);
            finish();
        }
        return START_NOT_STICKY;
    }

    private Notification createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.media_play_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_music_iv_play)
                .setContentTitle(getString(R.string.media_play_channel))
                .build();
    }

    private void finish() {
        releasePlayer();
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("action.AUDIO_PLAY_COMPLETION"));
        stopForeground(true);
        stopSelf();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
