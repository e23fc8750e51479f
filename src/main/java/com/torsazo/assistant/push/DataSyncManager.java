/*
 * Keeps the local voice-query, agenda-note and alarm data in step with the server in both
 * directions. Incoming "sync_data" messages carry a JSON dataType, which syncData routes to
 * syncVoiceQuery, syncAgenda or syncAlarm. Each of these reads a per-type last-fetch time from
 * VoicePreferenceHelper, requests newer items through DataManager, stores them, moves that time
 * forward and sends a local broadcast. pushAlarms and pushNotes go the other way, uploading local
 * rows whose sync_opt is non-zero. syncData, pushAlarms and pushNotes return early when no session
 * id is stored; the three public sync observables do not check for one themselves.
 */
package com.torsazo.assistant.push;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.alarm.AlarmController;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.data.db.AgendaContract;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.UploadVoiceItemRequest;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.data.network.model.VoiceQueryContent;
import com.torsazo.assistant.data.network.model.VoiceResponse;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.data.protocol.MessageBean;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.util.TimeToolUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Manager class to sync data between server and local db.
 */
public class DataSyncManager {

    /**
     * Created eagerly when the class is initialized, so the constructor and its listener
     * registration run once, on first use of DataSyncManager. The application instance and its
     * MessageManager must already exist by then.
     */
    private static DataSyncManager sInstance = new DataSyncManager();

    /**
     * Error action that only logs the error.
     */
    private static final Action1<Throwable> EMPTY_ERROR = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Timber.tag("DataSyncManager").d(throwable, "onError");
        }
    };

    public static DataSyncManager getInstance() {
        return sInstance;
    }

    /**
     * Registers for messages on the "sync_data" path; each message body is decoded to a string and
     * handed to parseMessage, which triggers a pull for the named data type.
     */
    private DataSyncManager() {
        AssistantApplication app = (AssistantApplication) ApplicationUtils.getApplication();
        MessageManager messageManager = app.getLocalService(MessageManager.class);
        messageManager.registerPathListener("sync_data", new MessageManager.IMessageListener() {
            @Override
            public void onMessageReceived(String path, byte[] data, String from) {
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String message = new String(data);
                Timber.tag("DataSyncManager").d("onMessageReceived " + message);
                parseMessage(message);
            }
        });
    }

    /**
     * Deserializes only the dataType holder from the JSON and passes its value to syncData; for
     * example, a dataType of "alarm" starts an alarm pull. A JsonSyntaxException is logged
     * together with the raw text, and the message is dropped.
     */
    private void parseMessage(String rawJson) {
        Preconditions.checkNotNull(rawJson);

        Gson gson = new Gson();
        try {
            MessageBean.DataType type = gson.fromJson(rawJson, MessageBean.DataType.class);
            String dataType = type.dataType;

            syncData(dataType);
        } catch (JsonSyntaxException e) {
            Timber.tag("DataSyncManager").e(e, "parse json error. " + rawJson);
        }
    }

    /**
     * Starts a background pull for one type: "voice_query", "voice_note" or "alarm"; any other
     * value matches no case and does nothing after logging. Each observable is subscribed on the
     * io scheduler and its result only logged, because storing data and moving the cursor happen
     * inside the observables themselves.
     */
    public void syncData(String dataType) {
        // Checked before the switch, since switching on a null String would throw a
        // NullPointerException.
        Preconditions.checkNotNull(dataType);
        // TextUtils.isEmpty covers both null and "", so a missing session id also skips the sync.
        if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
            Timber.tag("DataSyncManager").d("User not log in, ignore sync data.");
            return;
        }

        Timber.tag("DataSyncManager").d("sync dataType " + dataType);
        switch (dataType) {
            case "voice_query":
                syncVoiceQuery().subscribeOn(Injection.provideSchedulerProvider().io())
                        .subscribe(new Action1<VoiceResponse<VoiceQueryContent>>() {
                            @Override
                            public void call(VoiceResponse<VoiceQueryContent> response) {
                                Timber.tag("DataSyncManager").d("sync voice query complete.");
                            }
                        }, EMPTY_ERROR);
                break;
            case "voice_note":
                // An empty type lets syncAgenda choose "history" or "latest" from its stored
                // cursor; the alarm case below does the same.
                syncAgenda("")
                        .subscribeOn(Injection.provideSchedulerProvider().io())
                        .subscribe(new Action1<List<AgendaBean>>() {
                            @Override
                            public void call(List<AgendaBean> agendaBeen) {
                                Timber.tag("DataSyncManager").d("sync agenda complete.");
                            }
                        }, EMPTY_ERROR);
                break;
            case "alarm":
                syncAlarm("")
                        .subscribeOn(Injection.provideSchedulerProvider().io())
                        .subscribe(new Action1<List<AlarmBean>>() {
                            @Override
                            public void call(List<AlarmBean> alarmBeans) {
                                Timber.tag("DataSyncManager").d("sync alarm complete.");
                            }
                        }, EMPTY_ERROR);
                break;
        }
    }

    /**
     * Pulls voice queries newer than the stored "voice_query" time. The returned observable stores
     * data only when subscribed: the map step decides whether the response is kept, and the
     * doOnNext step converts items to QueryBean rows and hands them to insertOrUpdateQueryList.
     * Callers other than syncData must check the session themselves.
     */
    public Observable<VoiceResponse<VoiceQueryContent>> syncVoiceQuery() {
        Timber.tag("DataSyncManager").d("syncVoiceQuery");
        DataManager dataManager = Injection.providerDataManager();

        // Sent as the request cursor and captured by the anonymous steps below for logging.
        final long lastQueryTime = VoicePreferenceHelper.getLastFetchTime("voice_query");
        return dataManager
                .syncLatestVoiceQuery(UserPreferenceHelper.getSessionId(), lastQueryTime)
                .map(new Func1<VoiceResponse<VoiceQueryContent>, VoiceResponse<VoiceQueryContent>>() {
                    @Override
                    public VoiceResponse<VoiceQueryContent> call(VoiceResponse<VoiceQueryContent> response) {
                        Timber.tag("DataSyncManager").d("syncVoiceQuery onNext");
                        // A failed or empty response maps to null rather than to an error, so the
                        // stream still completes normally.
                        if (null == response || !response.isSuccess()) {
                            Timber.tag("DataSyncManager").d("no query response.");
                            return null;
                        }

                        if (null == response.items || response.items.length == 0) {
                            Timber.tag("DataSyncManager").d("no items in query response.");
                            return null;
                        }

                        Timber.tag("DataSyncManager").d(response.items.length + " new query items since " + TimeToolUtils.getReadableTime(lastQueryTime));

                        // The response is passed on only if at least one item has an appkey other
                        // than "com.torsazo.assistant". If every item carries that appkey, null is
                        // emitted and the doOnNext below returns early, so nothing is stored and
                        // the cursor does not move.
                        boolean isForeignQuery = false;
                        for (VoiceItem<VoiceQueryContent> item : response.items) {
                            if (!TextUtils.equals(item.content.appkey, "com.torsazo.assistant")) {
                                isForeignQuery = true;
                                break;
                            }
                        }
                        return isForeignQuery ? response : null;
                    }
                })
                .doOnNext(new Action1<VoiceResponse<VoiceQueryContent>>() {
                    @Override
                    public void call(VoiceResponse<VoiceQueryContent> response) {
                        Timber.tag("DataSyncManager").d("syncVoiceQuery onNext");
                        // Repeats the map's checks because the map emits null for every response
                        // it rejects.
                        if (null == response || !response.isSuccess()) {
                            Timber.tag("DataSyncManager").d("no query response.");
                            return;
                        }

                        if (null == response.items || response.items.length == 0) {
                            Timber.tag("DataSyncManager").d("no items in query response.");
                            return;
                        }

                        Timber.tag("DataSyncManager").d(response.items.length + " new query items since " + TimeToolUtils.getReadableTime(lastQueryTime));

                        List<QueryBean> queryList = new ArrayList<>();
                        // Sorted by VoiceItem's natural ordering, which decides which item lands
                        // at index 0 and so supplies the new cursor.
                        Arrays.sort(response.items);
                        // Hides the captured lastQueryTime; from here on the name means the first
                        // sorted item's updatedAt, not the time that was requested.
                        final long lastQueryTime = response.items[0].updatedAt;
                        for (VoiceItem<VoiceQueryContent> item : response.items) {
                            QueryBean query = new QueryBean();
                            query.query = item.content.query;
                            query.userId = item.content.userId;
                            query.deviceId = item.content.deviceId;
                            query.appkey = item.content.appkey;
                            query.answer = item.content.result;
                            query.uuid = item.id;
                            query.queryTime = item.content.queryTime;
                            query.messageId = item.content.messageId;
                            queryList.add(query);
                        }
                        // The insert runs as its own subscription, so this step returns before the
                        // rows are saved, and the cursor moves only once the insert emits.
                        insertOrUpdateQueryList(queryList, lastQueryTime);
                    }
                });
    }

    /**
     * Pulls agenda notes using the "voice_note" cursor. An empty type picks the mode: a cursor of
     * 0 means nothing has been fetched yet, so "history" is requested; any other value requests
     * "latest". A non-empty type is used as given. Items are stored through insertNoteList, and
     * the saved list flows to doOnNext, which either moves the cursor and broadcasts or requests
     * the next history page.
     */
    public Observable<List<AgendaBean>> syncAgenda(String type) {
        Timber.tag("DataSyncManager").d("syncAgenda");
        final long lastQueryTime = VoicePreferenceHelper.getLastFetchTime("voice_note");

        if (type.isEmpty()) {
            if (lastQueryTime == 0) {
                //First fetch, fetch History
                type = "history";
            } else {
                //Fetch latest by last query time.
                type = "latest";
            }
        }
        // Copied into a final local because type is reassigned above, and Java lets the anonymous
        // doOnNext capture only final or effectively final locals.
        final String finalType = type;
        DataManager dataManager = Injection.providerDataManager();
        return dataManager.
                syncVoiceNote(UserPreferenceHelper.getSessionId(), lastQueryTime, type)
                .flatMap(new Func1<VoiceResponse<AgendaContent>, Observable<List<AgendaBean>>>() {
                    @Override
                    public Observable<List<AgendaBean>> call(VoiceResponse<AgendaContent> response) {
                        Timber.tag("DataSyncManager").d("syncAgenda onNext");
                        if (null == response || !response.isSuccess()) {
                            Timber.tag("DataSyncManager").d("no agenda response.");
                            // Emits null instead of an empty list; doOnNext treats null as nothing
                            // saved and leaves the cursor alone.
                            return Observable.just(null);
                        }

                        if (null == response.items || response.items.length == 0) {
                            Timber.tag("DataSyncManager").d("no items in agenda response.");
                            return Observable.just(null);
                        }

                        Timber.tag("DataSyncManager").d(response.items.length + " new agenda items since " + TimeToolUtils.getReadableTime(lastQueryTime));

                        List<AgendaBean> noteList = new ArrayList<>();
                        Arrays.sort(response.items);
                        for (VoiceItem<AgendaContent> item : response.items) {
                            AgendaBean note = new AgendaBean(item);
                            // For a repeating note whose reminder time has already passed, and
                            // that is neither checked nor has syncOpt 1, AlarmController's agenda
                            // status for its uuid is changed with false before the note is saved.
                            if (note.reminderTime < System.currentTimeMillis() && note.isRepeatSet()) {
                                if (note.checked != 1 && note.syncOpt != 1) {
                                    AlarmController.getInstance().changeAgendaStatus(note.uuid, false);
                                }
                            }
                            noteList.add(note);
                        }
                        // The flatMap result is whatever insertNoteList emits, so doOnNext sees
                        // the saved list, not the raw response.
                        return dataManager.insertNoteList(noteList);
                    }
                })
                .doOnNext(new Action1<List<AgendaBean>>() {
                    @Override
                    public void call(List<AgendaBean> agendaBeen) {
                        if (agendaBeen != null) {
                            Timber.tag("DataSyncManager").d("success save agenda list size = " + agendaBeen.size());
                            // In history mode, 50 or more saved rows count as a full page.
                            // Example: if the last saved item has updatedAt 1000, the cursor
                            // becomes 999 and syncAgenda("history") asks again from there. The
                            // broadcast waits for the final, shorter page.
                            if (agendaBeen.size() >= 50 && finalType.equals("history")) {
                                //continue fetch history
                                VoicePreferenceHelper.setLastFetchTime("voice_note", agendaBeen.get(agendaBeen.size() - 1).updatedAt - 1);
                                // The nested pull is subscribed with an empty success action and
                                // EMPTY_ERROR, so its outcome is not passed to whoever subscribed
                                // to the outer observable.
                                syncAgenda("history").subscribe(Actions.empty(), EMPTY_ERROR);
                            } else {
                                // Reached by "latest" pulls of any size and by the last history
                                // page. Example: if the first saved item has updatedAt 2000, the
                                // stored cursor becomes 2001, and the next pull sends 2001.
                                VoicePreferenceHelper.setLastFetchTime("voice_note", agendaBeen.get(0).updatedAt + 1);
                                notifyNoteInserted();
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same flow as syncAgenda, using the "alarm" cursor. An empty type chooses
     * "history" when the cursor is 0 and "latest" otherwise, items are saved through
     * insertAlarmList, and a history page of 50 or more triggers another syncAlarm("history").
     * Unlike the agenda pull, items are stored without any alarm status change.
     */
    public Observable<List<AlarmBean>> syncAlarm(String type) {
        Timber.tag("DataSyncManager").d("syncAlarm");
        final long lastQueryTime = VoicePreferenceHelper.getLastFetchTime("alarm");

        if (type.isEmpty()) {
            if (lastQueryTime == 0) {
                //First fetch, fetch History
                type = "history";
            } else {
                //Fetch latest by last query time.
                type = "latest";
            }
        }
        // Final copy of the possibly reassigned type, so the anonymous doOnNext below can read it.
        final String finalType = type;
        DataManager dataManager = Injection.providerDataManager();
        return dataManager.
                syncAlarms(UserPreferenceHelper.getSessionId(), lastQueryTime, type)
                .flatMap(new Func1<VoiceResponse<AlarmContent>, Observable<List<AlarmBean>>>() {
                    @Override
                    public Observable<List<AlarmBean>> call(VoiceResponse<AlarmContent> response) {
                        Timber.tag("DataSyncManager").d("syncAlarm onNext");
                        if (null == response || !response.isSuccess()) {
                            Timber.tag("DataSyncManager").d("no alarm response.");
                            // Null tells doOnNext that nothing was saved, so the "alarm" cursor
                            // stays where it was.
                            return Observable.just(null);
                        }

                        if (null == response.items || response.items.length == 0) {
                            Timber.tag("DataSyncManager").d("no alarm items in response.");
                            return Observable.just(null);
                        }

                        Timber.tag("DataSyncManager").d(response.items.length + " new alarm items since " + TimeToolUtils.getReadableTime(lastQueryTime));

                        List<AlarmBean> alarmList = new ArrayList<>();
                        // Sorted before conversion; the cursor below reads the first and last
                        // entries of the list that insertAlarmList emits.
                        Arrays.sort(response.items);
                        for (VoiceItem<AlarmContent> item : response.items) {
                            AlarmBean note = new AlarmBean(item);
                            alarmList.add(note);
                        }
                        return dataManager.insertAlarmList(alarmList);
                    }
                })
                .doOnNext(new Action1<List<AlarmBean>>() {
                    @Override
                    public void call(List<AlarmBean> alarmBeans) {
                        if (alarmBeans != null) {
                            Timber.tag("DataSyncManager").d("success save alarm list size = " + alarmBeans.size());

                            if (alarmBeans != null) {
                                Timber.tag("DataSyncManager").d("success save agenda list size = " + alarmBeans.size());
                                // Example: 50 alarms saved in history mode, with the last at
                                // updatedAt 700, set the cursor to 699 and fetch again. Saving 49,
                                // or any count in "latest" mode, ends the paging.
                                if (alarmBeans.size() >= 50 && finalType.equals("history")) {
                                    //continue fetch history
                                    VoicePreferenceHelper.setLastFetchTime("alarm", alarmBeans.get(alarmBeans.size() - 1).updatedAt - 1);
                                    syncAlarm("history").subscribe(Actions.empty(), EMPTY_ERROR);
                                } else {
                                    // The cursor becomes the first entry's updatedAt plus one, and
                                    // then receivers of the alarm broadcast are notified.
                                    VoicePreferenceHelper.setLastFetchTime("alarm", alarmBeans.get(0).updatedAt + 1);
                                    notifyAlarmInserted();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Saves the converted queries on the io scheduler. Only a successful insert advances the
     * "voice_query" cursor, so after an error the next pull requests from the same time again.
     */
    private void insertOrUpdateQueryList(List<QueryBean> queryList, final long lastQueryTime) {
        Injection.providerDataManager().insertQueryList(queryList)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Subscriber<List<QueryBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.tag("DataSyncManager").e(e, "error insert query list.");
                    }

                    @Override
                    public void onNext(List<QueryBean> queryBeen) {
                        Timber.tag("DataSyncManager").d("success save query list size = " + queryBeen.size());
                        // Example: a lastQueryTime of 5000 is stored as 5001. The broadcast is
                        // sent only after the cursor is written.
                        VoicePreferenceHelper.setLastFetchTime("voice_query", lastQueryTime + 1);
                        notifyQueryInserted();
                    }
                });
    }

    /**
     * Notify query data is inserted or updated to DB.
     */
    private void notifyQueryInserted() {
        // LocalBroadcastManager delivers only to receivers registered in this app process, in this
        // case for "action.PUSH_QUERY_INSERT".
        Intent intent = new Intent("action.PUSH_QUERY_INSERT");
        LocalBroadcastManager.getInstance(ApplicationUtils.getApplication()).sendBroadcast(intent);
    }

    /**
     * Tells in-process receivers registered for "action.PUSH_ALARM_INSERT" that alarm rows were
     * saved by a pull.
     */
    private void notifyAlarmInserted() {
        Intent intent = new Intent("action.PUSH_ALARM_INSERT");
        LocalBroadcastManager.getInstance(ApplicationUtils.getApplication()).sendBroadcast(intent);
    }

    /**
     * Tells in-process receivers registered for "action.PUSH_NOTE_INSERT" that agenda rows were
     * saved by a pull.
     */
    private void notifyNoteInserted() {
        Intent intent = new Intent("action.PUSH_NOTE_INSERT");
        LocalBroadcastManager.getInstance(ApplicationUtils.getApplication()).sendBroadcast(intent);
    }

    // 和服务器同步数据
    public void pushAlarms(Context context) {
        // Collects every local alarm row whose sync_opt is non-zero and copies its fields and
        // sync_opt into VoiceItem<AlarmContent> entries. These are uploaded together with the
        // session id, phone device id, wwid and app version name. The response is only logged; no
        // local row is changed here.
        String sessionId = UserPreferenceHelper.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            Timber.tag("DataSyncManager").d("Not logged in, ignore push alarms.");
            return;
        }
        DataManager dataManager = Injection.providerDataManager();
        List<VoiceItem<AlarmContent>> itemList = new ArrayList<>();
        // The read goes through DataManagerImpl with the given context; the injected DataManager
        // is used only for the upload.
        Cursor cursor = DataManagerImpl.getInstance(context).query("alarms",
                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS, "sync_opt != 0", null);
        // A null cursor or zero matching rows leaves itemList empty, and the upload below still
        // runs with no items.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AlarmBean alarm = new AlarmBean(cursor);
                        VoiceItem<AlarmContent> item = new VoiceItem<>();
                        item.content = new AlarmContent();
                        item.syncOpt = alarm.syncOpt;
                        item.dataType = "alarm";
                        item.id = alarm.uuid;
                        item.content.alarmTime = alarm.alarmTime;
                        item.content.isActive = alarm.isActive;
                        item.content.tag = alarm.tag;
                        item.content.repeatDays = alarm.repeatDays;
                        item.content.updatedAt = alarm.updatedAt;
                        item.updatedBy = "ticassistant";

                        itemList.add(item);
                        Timber.tag("DataSyncManager").d("upload item " + item.id + "," + item.content.isActive + "," +
                                item.syncOpt);
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closed in finally so the cursor is released even if building an item throws.
                cursor.close();
            }
        }
        UploadVoiceItemRequest<AlarmContent> alarmRequest = new UploadVoiceItemRequest<>();
        alarmRequest.items = itemList;
        // Subscribed on the io scheduler, so pushAlarms returns before the upload finishes.
        dataManager.uploadAlarm(sessionId, DeviceIdUtil.getPhoneDeviceId(context), UserPreferenceHelper.getWwid(), ApplicationUtils.getAppVersionName(), alarmRequest)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                        Timber.tag("DataSyncManager").d("pushAlarms onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.tag("DataSyncManager").e(e, "pushAlarms error");
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        Timber.tag("DataSyncManager").d("pushAlarms onNext");
                        if (response == null || !response.isSuccess()) {
                            Timber.tag("DataSyncManager").d("pushAlarms response.");
                            return;
                        }
                        Timber.tag("DataSyncManager").d("pushAlarms success.");
                    }
                });
    }

    /**
     * Mirrors pushAlarms for the "agendas" table. Rows with a non-zero sync_opt become
     * VoiceItem<AgendaContent> entries with dataType "voice_note", reminder time, checked flag,
     * note text and repeat fields, and are sent through uploadAgenda. Success is only logged and
     * local rows are left as they are.
     */
    public void pushNotes(Context context) {
        String sessionId = UserPreferenceHelper.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            Timber.tag("DataSyncManager").d("Not logged in, ignore push voice notes.");
            return;
        }
        DataManager dataManager = Injection.providerDataManager();
        List<VoiceItem<AgendaContent>> itemList = new ArrayList<>();
        Cursor cursor = DataManagerImpl.getInstance(context).query("agendas",
                AgendaContract.AgendaColumns.QUERY_COLUMNS, "sync_opt != 0", null);
        // With a null cursor or no matching rows, an empty item list is still uploaded.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AgendaBean note = new AgendaBean(cursor);
                        VoiceItem<AgendaContent> item = new VoiceItem<>();
                        item.content = new AgendaContent();
                        item.syncOpt = note.syncOpt;
                        item.dataType = "voice_note";
                        item.id = note.uuid;
                        item.content.remindTime = note.reminderTime;
                        item.content.checked = note.checked;
                        item.content.note = note.note;
                        item.content.repeatUnit = note.repeatUnit;
                        item.content.repeatVal = note.repeatVal;
                        item.content.updatedAt = note.updatedAt;
                        item.updatedBy = "ticassistant";

                        itemList.add(item);
                        Timber.tag("DataSyncManager").d("upload item " + item.id + "," + item.content.checked + "," +
                                item.syncOpt);
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closed in finally so the cursor is released even if an AgendaBean conversion
                // throws.
                cursor.close();
            }
        }
        UploadVoiceItemRequest<AgendaContent> request = new UploadVoiceItemRequest<>();
        request.items = itemList;
        // Subscribed on the io scheduler, so pushNotes returns before the upload finishes; errors
        // reach only onError's log.
        dataManager.uploadAgenda(sessionId, DeviceIdUtil.getPhoneDeviceId(context), UserPreferenceHelper.getWwid(), ApplicationUtils.getAppVersionName(), request)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {
                        Timber.tag("DataSyncManager").d("pushNotes onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.tag("DataSyncManager").e(e, "pushNotes error");
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        Timber.tag("DataSyncManager").d("pushNotes onNext");
                        if (response == null || !response.isSuccess()) {
                            Timber.tag("DataSyncManager").d("pushNotes response.");
                            return;
                        }
                        Timber.tag("DataSyncManager").d("pushNotes success.");
                    }
                });
    }
}
