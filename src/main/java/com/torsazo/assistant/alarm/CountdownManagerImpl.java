/*
 * Runs a single countdown: it arms an exact wake-up alarm that starts CountdownTriggerService and
 * keeps the countdown's state in the count_down preference file. In that file, key_status marks a
 * countdown as running, key_time_millis holds its length in milliseconds and key_sec holds its
 * start in epoch seconds. Only one countdown runs at a time; it ends through deleteCountdown or,
 * once fired, through setCountdownTriggered.
 */
package com.torsazo.assistant.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.android.common.utils.SharedPrefsUtils;

import java.util.Calendar;

public class CountdownManagerImpl {

    private Context mContext;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private boolean mDeleteResult;

    public static CountdownManagerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CountdownManagerImpl() {
        this.mContext = ApplicationUtils.getApplication();
        this.mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(mContext, CountdownTriggerService.class);
        intent.setAction("action_start");
        // The PendingIntent is built once and reused, so the alarm armed in addOrModifyCountdown
        // is the same one that cancel removes.
        mPendingIntent = PendingIntent.getService(mContext, 0x100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private static class SingletonHolder {
        static CountdownManagerImpl INSTANCE = new CountdownManagerImpl();
    }

    /**
     * Returns false without touching the alarm while a countdown is running, so a new length needs
     * deleteCountdown first.
     */
    public boolean addOrModifyCountdown(long time) {
        if (SharedPrefsUtils.getBoolean(mContext, "count_down", "key_status", false)) {
            LogUtil.d("CountdownManagerImpl", "we already has a countdown currently.");
            return false;
        } else {
            long timestamp = addTimestamp(time);
            LogUtil.d("CountdownManagerImpl", "addOrModifyCountdown: " + timestamp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp, mPendingIntent);
            } else {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, mPendingIntent);
            }
            // State is written after the alarm is armed, and key_sec records the start in seconds
            // for lookUpCountdown.
            SharedPrefsUtils.putLong(mContext, "count_down", "key_time_millis", time);
            SharedPrefsUtils.putLong(mContext, "count_down", "key_sec", System.currentTimeMillis() / 1000);
            SharedPrefsUtils.putBoolean(mContext, "count_down", "key_status", true);

            return true;

        }
    }

    public int lookUpCountdown() {
        LogUtil.d("CountdownManagerImpl", "lookUpCountdown");
        if (!hasCountDown()) {
            LogUtil.d("CountdownManagerImpl", "There is no countdown currently");
            return 0;
        }
        long curTime = System.currentTimeMillis() / 1000;
        long alarmTime = SharedPrefsUtils.getLong(mContext, "count_down", "key_sec", -1);
        if (alarmTime == 0) {
            return 0;
        }
        // Remaining seconds are the length minus the elapsed time: a 300000 ms countdown started
        // at second 1000 and read at second 1120 gives 300 - 120 = 180; a result at or below zero
        // comes back as 0.
        int ms = (int) (SharedPrefsUtils.getLong(mContext, "count_down", "key_time_millis", -1) / 1000 - (curTime - alarmTime));
        if (ms <= 0) {
            return 0;
        } else {
            return ms;
        }
    }

    public boolean deleteCountdown() {
        LogUtil.d("CountdownManagerImpl", "deleteCountdown");
        mDeleteResult = false;
        if (!hasCountDown()) {
            LogUtil.d("CountdownManagerImpl", "There is no countdown currently");
            return mDeleteResult;
        }
        mDeleteResult = true;
        // key_sec is left in place; hasCountDown looks only at key_status.
        mAlarmManager.cancel(mPendingIntent);
        SharedPrefsUtils.putBoolean(mContext, "count_down", "key_status", false);
        SharedPrefsUtils.putLong(mContext, "count_down", "key_time_millis", -1);
        return mDeleteResult;
    }

    /**
     * Clears the running state without cancelling, since the alarm has already fired.
     */
    public void setCountdownTriggered() {
        SharedPrefsUtils.putBoolean(mContext, "count_down", "key_status", false);
        SharedPrefsUtils.putLong(mContext, "count_down", "key_time_millis", -1);
    }

    /**
     * Returns the outcome of the most recent deleteCountdown call.
     */
    public boolean getDeleteResult() {
        return mDeleteResult;
    }

    private long addTimestamp(long time) {
        Calendar calendar = Calendar.getInstance();
        // The length is narrowed to int, so it is meant for values up to Integer.MAX_VALUE
        // milliseconds.
        calendar.add(Calendar.MILLISECOND, (int) time);
        return calendar.getTime().getTime();
    }

    public boolean hasCountDown() {
        return SharedPrefsUtils.getBoolean(mContext, "count_down", "key_status", false);
    }

}
