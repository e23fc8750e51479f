package com.torsazo.assistant.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.push.DataSyncManager;

import java.util.List;

import rx.functions.Action1;

/**
 * Entry point to the local alarms and agendas: every change goes through Alarms or Agendas, which
 * store it, push it to the server and schedule the next alert.
 */
public class AlarmController {
    private static final String TAG = "AlarmController";

    public static AlarmController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AlarmController() {
    }

    private static class SingletonHolder {
        static final AlarmController INSTANCE = new AlarmController();
    }

    /**
     * Schedules the next alarm and agenda alerts from the stored rows. Called while the
     * application starts, so it runs once the start is over: moving a past repeating agenda on
     * pushes it through DataSyncManager, which needs the application's services.
     */
    public void init() {
        LogUtil.d(TAG, "init");
        ApplicationUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Alarms.setNextAlert(context());
                Agendas.setNextAlert(context());
            }
        });
    }

    private static Context context() {
        return ApplicationUtils.getApplication();
    }

    public void insertOrUpdateAlarm(AlarmBean alarm) {
        Alarms.insertOrUpdateAlarm(context(), alarm);
    }

    public void deleteAlarm(String uuid) {
        Alarms.deleteAlarm(context(), uuid);
    }

    public void deleteAllAlarms() {
        Alarms.deleteAll(context());
    }

    public void changeAlarmStatus(String uuid, boolean enabled) {
        Alarms.enableAlarm(context(), uuid, enabled);
    }

    public void insertOrUpdateAgenda(AgendaBean agenda) {
        Agendas.insertOrUpdateAgenda(context(), agenda);
    }

    public void deleteAgenda(String uuid) {
        Agendas.deleteAgenda(context(), uuid);
    }

    public void deleteAllAgendas() {
        Agendas.deleteAll(context());
    }

    public void changeAgendaStatus(String uuid, boolean enabled) {
        Agendas.enableAgenda(context(), uuid, enabled);
    }

    public void disableAlarm() {
        Alarms.disableAlert(context());
    }

    public void disableAgenda() {
        Agendas.disableAlert(context());
    }

    /**
     * Drops every local alarm and agenda and their snoozes, e.g. when the user logs out.
     */
    public void emptyTable() {
        Injection.providerDataManager().clearTable("alarms");
        Injection.providerDataManager().clearTable("agendas");
        // An empty id clears all alarm snoozes.
        Alarms.saveSnoozeAlert(context(), null, -1);
    }

    /**
     * Fetches the server's alarm changes; once stored, the synced rows are settled and the next
     * alert is set again.
     */
    public void syncAlarmData() {
        if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
            return;
        }
        DataSyncManager.getInstance().syncAlarm("")
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Action1<List<AlarmBean>>() {
                    @Override
                    public void call(List<AlarmBean> alarms) {
                        Alarms.syncCompleted(context());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "error sync alarm data", throwable);
                    }
                });
    }

    /**
     * As syncAlarmData, for agendas.
     */
    public void syncAgendaData() {
        if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
            return;
        }
        DataSyncManager.getInstance().syncAgenda("")
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Action1<List<AgendaBean>>() {
                    @Override
                    public void call(List<AgendaBean> agendas) {
                        Agendas.syncCompleted(context());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "error sync agenda data", throwable);
                    }
                });
    }
}
