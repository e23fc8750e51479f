package com.torsazo.assistant.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.util.TimeToolUtils;

import java.util.Date;

/**
 * Receives the alerts that Alarms and Agendas schedule: shows the due alarm or agenda as a
 * notification keyed by its uuid hash, then schedules the next alert.
 */
public class AlarmAlertReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmAlertReceiver";
    private static final String CHANNEL_ID = "alarm_alert";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "onReceive %s", action);
        if ("com.fet.speaker.ALARM_ALERT".equals(action)) {
            AlarmBean alarm = unmarshall(intent.getByteArrayExtra("intent.extra.alarm_raw"),
                    AlarmBean.CREATOR);
            if (alarm != null) {
                // The snooze, if any, has now gone off.
                Alarms.disableSnoozeAlert(context, alarm.uuid);
                String text = TextUtils.isEmpty(alarm.tag)
                        ? context.getString(R.string.alarm_title) : alarm.tag;
                showAlert(context, alarm.uuid,
                        TimeToolUtils.sSimpleDateFormatHour.format(new Date(alarm.alarmTime)), text,
                        new Intent(context, AlarmListActivity.class));
            }
            Alarms.setNextAlert(context);
        } else if ("com.fet.speaker.AGENDA_ALERT".equals(action)) {
            AgendaBean agenda = unmarshall(intent.getByteArrayExtra("intent.extra.agenda_raw"),
                    AgendaBean.CREATOR);
            if (agenda != null) {
                showAlert(context, agenda.uuid, context.getString(R.string.agenda_title),
                        agenda.note, new Intent(context, AgendaListActivity.class));
            }
            Agendas.setNextAlert(context);
        }
    }

    private static <T> T unmarshall(byte[] raw, Parcelable.Creator<T> creator) {
        if (raw == null) {
            return null;
        }
        Parcel in = Parcel.obtain();
        try {
            in.unmarshall(raw, 0, raw.length);
            in.setDataPosition(0);
            return creator.createFromParcel(in);
        } finally {
            in.recycle();
        }
    }

    private static void showAlert(Context context, String uuid, String title, String text,
            Intent contentIntent) {
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_alert_channel),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            nm.createNotificationChannel(channel);
        }
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_alarm_alert)
                .setContentTitle(title)
                .setContentText(text)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, uuid.hashCode(),
                        contentIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        nm.notify(uuid.hashCode(), notification);
    }
}
