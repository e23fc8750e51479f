/*
 * Implements DataManager as one shared object that sends each call either to a local database
 * helper or to one of many network API helpers. Local reads and writes are wrapped in Observables
 * that run the database call only when subscribed, and most network methods return the helper's
 * Observable unchanged. The favorite methods use both sides: they fetch from the server, replace
 * the matching cached rows in the database, and return the cached rows when the network chain
 * fails. A single DbHelper, created in the constructor, serves every database-backed method.
 */
package com.torsazo.assistant.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.account.data.model.LoginRequest;
import com.torsazo.assistant.account.data.model.LoginResponse;
import com.torsazo.assistant.data.db.DbHelper;
import com.torsazo.assistant.data.db.DbHelperImpl;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.AnswerBean;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.model.AuthOauthResponse;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.data.model.FavoriteCategoryBean;
import com.torsazo.assistant.data.model.IabProductListResponse;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.network.ABPodCastVApiHelper;
import com.torsazo.assistant.data.network.AccountApiHelper;
import com.torsazo.assistant.data.network.DataSyncApiHelper;
import com.torsazo.assistant.data.network.DeviceListApiHelper;
import com.torsazo.assistant.data.network.FavoriteApiHelper;
import com.torsazo.assistant.data.network.FeedbackApiHelper;
import com.torsazo.assistant.data.network.FeedbackTypeApiHelper;
import com.torsazo.assistant.data.network.IOTApiHelper;
import com.torsazo.assistant.data.network.IOTSceneApiHelper;
import com.torsazo.assistant.data.network.IntelligentApiHelper;
import com.torsazo.assistant.data.network.KkboxApiHelper;
import com.torsazo.assistant.data.network.MassageApiHelper;
import com.torsazo.assistant.data.network.MusicActApiHelper;
import com.torsazo.assistant.data.network.PodCastVApiHelper;
import com.torsazo.assistant.data.network.PushApiHelper;
import com.torsazo.assistant.data.network.QueryApiHelper;
import com.torsazo.assistant.data.network.QueryCommentApiHelper;
import com.torsazo.assistant.data.network.TaxiGoApiHelper;
import com.torsazo.assistant.data.network.ValidityApiHelper;
import com.torsazo.assistant.data.network.model.AccessibleDeviceListResponse;
import com.torsazo.assistant.data.network.model.ActInfoResponse;
import com.torsazo.assistant.data.network.model.ActRegisterRequest;
import com.torsazo.assistant.data.network.model.ActUserInfoResponse;
import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.AuthConfRequest;
import com.torsazo.assistant.data.network.model.AuthConfRequestBody;
import com.torsazo.assistant.data.network.model.AuthConfResponse;
import com.torsazo.assistant.data.network.model.AuthInfoResponse;
import com.torsazo.assistant.data.network.model.AuthOuterResponse;
import com.torsazo.assistant.data.network.model.AuthVoucherBody;
import com.torsazo.assistant.data.network.model.AuthVoucherResponse;
import com.torsazo.assistant.data.network.model.BindBean;
import com.torsazo.assistant.data.network.model.CommandRequestBody;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.CreateSceneResponse;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ExecuteSceneBody;
import com.torsazo.assistant.data.network.model.ForkTokenResponse;
import com.torsazo.assistant.data.network.model.GetCategoryResponse;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;
import com.torsazo.assistant.data.network.model.GetFavoriteResponse;
import com.torsazo.assistant.data.network.model.HelpItem;
import com.torsazo.assistant.data.network.model.IOTResponse;
import com.torsazo.assistant.data.network.model.IntelligentRequestBody;
import com.torsazo.assistant.data.network.model.IntelligentResponse;
import com.torsazo.assistant.data.network.model.KkboxExpiredRequest;
import com.torsazo.assistant.data.network.model.MusicPromotionResponse;
import com.torsazo.assistant.data.network.model.MusicRegisterRequest;
import com.torsazo.assistant.data.network.model.MusicUserAuthResponse;
import com.torsazo.assistant.data.network.model.PresetSceneResponse;
import com.torsazo.assistant.data.network.model.PurchaseHistoryResponse;
import com.torsazo.assistant.data.network.model.RecordBody;
import com.torsazo.assistant.data.network.model.RecordResponse;
import com.torsazo.assistant.data.network.model.RefreshTokenResponse;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SetVoucherResponse;
import com.torsazo.assistant.data.network.model.TaxiGoLocationItem;
import com.torsazo.assistant.data.network.model.TaxiGoResponse;
import com.torsazo.assistant.data.network.model.UpdateDeviceRequestBody;
import com.torsazo.assistant.data.network.model.UploadPurchaseRequest;
import com.torsazo.assistant.data.network.model.UploadVoiceItemRequest;
import com.torsazo.assistant.data.network.model.UserConfigInfo;
import com.torsazo.assistant.data.network.model.UserConfigResponse;
import com.torsazo.assistant.data.network.model.UserSetSceneResponse;
import com.torsazo.assistant.data.network.model.ValidPurchaseRequest;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.data.network.model.VersionCheckResponse;
import com.torsazo.assistant.data.network.model.VoiceMessageContent;
import com.torsazo.assistant.data.network.model.VoiceQueryContent;
import com.torsazo.assistant.data.network.model.VoiceResponse;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;
import com.torsazo.assistant.util.schedulers.SchedulerProvider;
import com.torsazo.be.ticassistant.DeviceAndSceneProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Holds one helper per backend area. All of them are built once in the private constructor and are
 * not reassigned anywhere in this class, so every method reaches the same helper instances.
 */
public class DataManagerImpl implements DataManager {

    /**
     * Lazily created singleton. Because getInstance is synchronized, concurrent first calls still
     * build only one instance.
     */
    private static DataManagerImpl sInstance = null;

    /**
     * Just to return an instance of DataManagerImpl, singleton pattern.
     *
     * @param context current context
     * @return An instance of DataManagerImpl
     */
    public synchronized static DataManagerImpl getInstance(Context context) {
        // The context is used only on the first call. Later calls return the existing instance and
        // ignore their argument, so whichever context came first is the one handed to
        // DbHelperImpl.
        if (sInstance == null) {
            sInstance = new DataManagerImpl(context);
        }
        return sInstance;
    }

    /**
     * Need context to construct a DataManagerImpl object
     *
     * @param context current context
     */
    private DataManagerImpl(Context context) {
        // The database helper receives the shared SchedulerProvider. Several API helpers below
        // come from their own getInstance methods instead of being constructed here, while the
        // rest are new instances created for this object.
        mDbHelper = new DbHelperImpl(context, SchedulerProvider.getInstance());
        mPushApiHelper = new PushApiHelper();
        mDataSyncApiHelper = new DataSyncApiHelper();
        mQueryApiHelper = QueryApiHelper.getInstance();
        mFeedbackApiHelper = new FeedbackApiHelper();
        mQueryCommentApiHelper = new QueryCommentApiHelper();
        mDeviceListApiHelper = DeviceListApiHelper.getInstance();
        mFeedbackTypeApiHelper = new FeedbackTypeApiHelper();
        mIotApiHelper = IOTApiHelper.getInstance();
        mIotSceneApiHelper = IOTSceneApiHelper.getInstance();
        mValidityApiHelper = new ValidityApiHelper();
        mAccountApiHelper = new AccountApiHelper();
        mIntelligentApiHelper = IntelligentApiHelper.getInstance();
        mFavoriteApiHelper = new FavoriteApiHelper();
        mTaxiGoApiHelper = new TaxiGoApiHelper();
        mMassageApiHelper = new MassageApiHelper();
        mKkboxApiHelper = new KkboxApiHelper();
        mMusicActApiHelper = new MusicActApiHelper();
        mPodCastVApiHelper = new PodCastVApiHelper();
        mABPodCastVApiHelper = new ABPodCastVApiHelper();
    }

    @Override
    public Observable<QueryBean> insertQuery(final QueryBean query) {
        // unsafeCreate defers the insert until subscription, and each new subscription runs it
        // again on whatever thread subscribes. On success, the same QueryBean instance is emitted
        // once and the stream completes. A false result from the helper becomes an SQLException
        // delivered through onError.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<QueryBean>() {
                    @Override
                    public void call(Subscriber<? super QueryBean> subscriber) {
                        boolean inserted = mDbHelper.insertQuery(query);

                        if (inserted) {
                            subscriber.onNext(query);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(
                                    new SQLException("Fail to insert query.")
                            );
                        }
                    }
                }
        );
    }

    @Override
    public Observable<List<QueryBean>> insertQueryList(final List<QueryBean> queryList) {
        // Follows the same contract as insertQuery, but for the whole list. One boolean from
        // insertQueryList decides between emitting the caller's list unchanged and signalling an
        // SQLException.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<List<QueryBean>>() {
                    @Override
                    public void call(Subscriber<? super List<QueryBean>> subscriber) {
                        boolean inserted = mDbHelper.insertQueryList(queryList);

                        if (inserted) {
                            subscriber.onNext(queryList);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(
                                    new SQLException("Fail to insert query list.")
                            );
                        }
                    }
                }
        );
    }

    @Override
    public Observable<CommonResponse> updateVoiceMessage(String key, String wwid, String token,
            String type,
            String value, UploadVoiceItemRequest<VoiceMessageContent> content) {
        // Pass-through: all six arguments go to the data sync helper in the same order, and its
        // Observable is returned as is.
        return mDataSyncApiHelper.updateVoiceMessage(key, wwid, token, type, value, content);
    }


    @Override
    public Observable<List<AnswerBean>> insertVoiceMessageList(final List<AnswerBean> answerList) {
        // Inserts the answers through the helper's insertAnswerList. The outcome is logged under
        // the DataSyncManager tag before emitting, so database failures can be traced even when a
        // subscriber ignores the error.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<List<AnswerBean>>() {
                    @Override
                    public void call(Subscriber<? super List<AnswerBean>> subscriber) {
                        boolean inserted = mDbHelper.insertAnswerList(answerList);
                        if (inserted) {
                            LogUtil.d("DataSyncManager", "success insert into db");
                            subscriber.onNext(answerList);
                            subscriber.onCompleted();
                        } else {
                            LogUtil.d("DataSyncManager", "error insert into db");
                            subscriber.onError(
                                    new SQLException("Fail to insert note list.")
                            );
                        }
                    }
                }
        );
    }

    @Override
    public Observable<List<AlarmBean>> insertAlarmList(final List<AlarmBean> alarmList) {
        // The insert runs only on subscription. A true result emits the same alarm list and
        // completes; a false result ends the stream with an SQLException.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<List<AlarmBean>>() {
                    @Override
                    public void call(Subscriber<? super List<AlarmBean>> subscriber) {
                        boolean inserted = mDbHelper.insertAlarmList(alarmList);

                        if (inserted) {
                            subscriber.onNext(alarmList);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(
                                    new SQLException("Fail to insert alarm list.")
                            );
                        }
                    }
                }
        );
    }

    @Override
    public Observable<List<AgendaBean>> insertNoteList(final List<AgendaBean> voiceNoteList) {
        // Uses the same subscribe-time pattern for voice notes, which are stored as AgendaBean
        // rows through insertNoteList.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<List<AgendaBean>>() {
                    @Override
                    public void call(Subscriber<? super List<AgendaBean>> subscriber) {
                        boolean inserted = mDbHelper.insertNoteList(voiceNoteList);

                        if (inserted) {
                            subscriber.onNext(voiceNoteList);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(
                                    new SQLException("Fail to insert note list.")
                            );
                        }
                    }
                }
        );
    }

    @Override
    public Observable<List<DeviceListItem>> insertDeviceList(final List<DeviceListItem>
            deviceListItems) {
        // Device items are written in one helper call. The original list object is what
        // subscribers receive on success, not a copy read back from the database.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<List<DeviceListItem>>() {
                    @Override
                    public void call(Subscriber<? super List<DeviceListItem>> subscriber) {

                        boolean inserted = mDbHelper.insertDeviceList(deviceListItems);
                        if (inserted) {
                            subscriber.onNext(deviceListItems);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(
                                    new SQLException("Fail to insert device list")
                            );
                        }
                    }
                }
        );
    }

    @Override
    public Observable<List<QueryBean>> getAllQueries(final String userId,
            final int offset,
            final int limit) {
        // Emits the helper's page of queries for the user and then completes. No failure branch
        // exists here, so whatever the helper returns, including null or an empty list, is passed
        // on unchecked. offset and limit are forwarded without validation.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<List<QueryBean>>() {
                    @Override
                    public void call(Subscriber<? super List<QueryBean>> subscriber) {
                        subscriber.onNext(mDbHelper.getAllQueriesByUserId(userId, offset, limit));
                        subscriber.onCompleted();
                    }
                }
        );
    }

    @Override
    public Observable<List<QueryBean>> getAllQueriesByTimeRange(final String userId,
            final long start,
            final long end) {
        // Time-range variant of getAllQueries. start and end are passed to the helper exactly as
        // given, and the result is emitted once, followed by completion.
        return Observable.unsafeCreate(
                new Observable.OnSubscribe<List<QueryBean>>() {
                    @Override
                    public void call(Subscriber<? super List<QueryBean>> subscriber) {
                        subscriber.onNext(
                                mDbHelper.getAllQueriesByTimeRange(userId, start, end)
                        );
                        subscriber.onCompleted();
                    }
                }
        );
    }

    @Override
    public Observable<VoiceResponse<AgendaContent>> syncVoiceNote(String wwid, long updateTime,
            String deleteIds) {
        // The three sync calls below are plain pass-throughs to the data sync helper. updateTime
        // and deleteIds are forwarded untouched.
        return mDataSyncApiHelper.syncVoiceNote(wwid, updateTime, deleteIds);
    }

    @Override
    public Observable<VoiceResponse<AlarmContent>> syncAlarms(String wwid, long updateTime, String
            deleteId) {
        return mDataSyncApiHelper.syncAlarms(wwid, updateTime, deleteId);
    }

    @Override
    public Observable<VoiceResponse<VoiceQueryContent>> syncLatestVoiceQuery(String wwid, long
            time) {
        return mDataSyncApiHelper.syncLatestVoiceQuery(wwid, time);
    }

    @Override
    public Observable<CommonResponse> uploadAgenda(String wwid, String token, String
            itemType, String itemId,
            UploadVoiceItemRequest<AgendaContent> content) {
        // Inserts two fixed string arguments: "voice_note" after wwid and "ticassistant" after
        // itemType. Callers therefore pass only the item-specific values.
        return mDataSyncApiHelper.uploadAgenda(wwid, "voice_note", token,
                itemType, "ticassistant", itemId, content);
    }

    @Override
    public Observable<CommonResponse> uploadAlarm(String wwid, String token, String
            itemType, String itemId,
            UploadVoiceItemRequest<AlarmContent> content) {
        // Mirrors uploadAgenda, with "alarm" in place of "voice_note" and the same fixed
        // "ticassistant" value after itemType.
        return mDataSyncApiHelper.uploadAlarm(wwid, "alarm", token, itemType,
                "ticassistant", itemId, content);
    }

    @Override
    public Observable<CommonResponse> clearVoiceQuery(String wwid) {
        return mDataSyncApiHelper.clearVoiceQuery(wwid);
    }

    @Override
    public Cursor query(String groupId, String[] fields, String selection, String[] selectionArgs) {
        // Synchronous, unlike the Observable-based methods: the database is read on the calling
        // thread. The returned Cursor belongs to the caller, who must close it.
        return mDbHelper.query(groupId, fields, selection, selectionArgs);
    }

    @Override
    public int update(String groupId, ContentValues values, String selection, String[]
            selectionArgs) {
        // Also runs at once on the caller's thread. The integer comes straight from the helper,
        // and groupId is passed through as its first argument.
        return mDbHelper.update(groupId, values, selection, selectionArgs);
    }

    @Override
    public int delete(String groupId, String selection, String[] selectionArgs) {
        // Same direct style as update: no Observable wrapper, and the helper's integer result is
        // returned unchanged.
        return mDbHelper.delete(groupId, selection, selectionArgs);
    }

    /**
     * This overload goes to the device list helper and returns protobuf responses. The
     * getDeviceList(String, String) overload further down is a separate call served by the IoT
     * helper.
     */
    @Override
    public Observable<TicAssistantProto.TicAssistantResponse> getDeviceList(String wwid, boolean
            isGmsConnected) {
        return mDeviceListApiHelper.getDeviceList(wwid, isGmsConnected);
    }

    @Override
    public Observable<TicAssistantProto.TicAssistantResponse> unbindDevice(TicAssistantProto
            .TicAssistantRequest request) {
        // Unbinding takes a prebuilt protobuf request, which is forwarded without changes.
        return mDeviceListApiHelper.unbind(request);
    }

    @Override
    public Observable<BindBean> isBindRecord(String deviceId) {
        return mDeviceListApiHelper.isBindRecord(deviceId);
    }

    @Override
    public Observable<DeviceAndSceneProto.DeviceAndSceneResponse> getAllDeviceInfo(String wwid) {
        return mDeviceListApiHelper.getAllDeviceInfo(wwid);
    }

    @Override
    public Observable<List<HelpItem>> getHelpList() {
        return mQueryApiHelper.getHelpList();
    }

    @Override
    public void clearTable(String tableName) {
        // Runs immediately rather than on subscription. getFavoriteCategories also calls the
        // helper's clearTable, with a fixed table name, before refilling its cache.
        mDbHelper.clearTable(tableName);
    }

    @Override
    public Observable<UserConfigResponse> getUserConfig(String wwid) {

        // User configuration is read and written through the device list helper, not the account
        // helper.
        return mDeviceListApiHelper.getUserConfig(wwid);
    }

    @Override
    public Observable<CommonResponse> uploadUserConfig(String wwid, UserConfigInfo pushConfigInfo) {

        return mDeviceListApiHelper.uploadUserConfig(wwid, pushConfigInfo);
    }

    @Override
    public Observable<CommonResponse> revoke(String wwid, String deviceId) {
        // The IoT calls below each forward wwid and their remaining arguments to the shared
        // IOTApiHelper instance.
        return mIotApiHelper.revoke(wwid, deviceId);
    }

    @Override
    public Observable<AccessibleDeviceListResponse> getAccessibleDeviceList(String wwid) {
        return mIotApiHelper.getAccessibleDeviceList(wwid);
    }

    @Override
    public Observable<GetDeviceListResponse> getDeviceList(String wwid, String ownerID) {
        return mIotApiHelper.getDeviceList(wwid, ownerID);
    }

    @Override
    public Observable<CommonResponse> updateDeviceInfo(String wwid,
            UpdateDeviceRequestBody request) {
        return mIotApiHelper.updateDeviceInfo(wwid, request);
    }

    @Override
    public Observable<CommonResponse> syncDevice(String wwid, String ownerId) {
        return mIotApiHelper.syncDevice(wwid, ownerId);
    }

    @Override
    public Observable<CommonResponse> executeCommand(String wwid, CommandRequestBody request) {
        return mIotApiHelper.executeCommand(wwid, request);
    }

    @Override
    public Observable<PresetSceneResponse> getPresetScene(String wwid) {
        // Scene calls use IOTSceneApiHelper. The sceneId values are ints passed through without
        // range checks.
        return mIotSceneApiHelper.getPresetScene(wwid);
    }

    @Override
    public Observable<UserSetSceneResponse> getUsersetScene(String wwid) {
        return mIotSceneApiHelper.getUserSetScene(wwid);
    }

    @Override
    public Observable<IOTResponse> deleteScene(String wwid, int sceneId) {
        return mIotSceneApiHelper.deleteScene(wwid, sceneId);
    }

    @Override
    public Observable<CreateSceneResponse> createScene(String wwid, ScenariosItem request) {
        return mIotSceneApiHelper.createScene(wwid, request);
    }

    @Override
    public Observable<IOTResponse> updateScene(String wwid, int sceneId, ScenariosItem request) {
        return mIotSceneApiHelper.updateScene(wwid, sceneId, request);
    }

    @Override
    public Observable<IOTResponse> executeScene(ExecuteSceneBody request) {
        return mIotSceneApiHelper.executeScene(request);
    }

    @Override
    public Observable<ValidityResponse> getValidityList(String userId, String wwid) {
        // The validity list takes userId before wwid, an argument order kept as the helper expects
        // it.
        return mValidityApiHelper.getValidityList(userId, wwid);
    }

    @Override
    public Observable<AuthListResponse> getAuthList(String wwid, String type) {
        // The authorization list, auth data, music auth and voucher calls all share the device
        // list helper. revokeAuth below goes to the account helper instead.
        return mDeviceListApiHelper.getAuthList(wwid, type);
    }

    @Override
    public Observable<AuthOuterResponse> setAuthData(String wwid, String id, AuthConfRequest
            request) {
        return mDeviceListApiHelper.setAuthData(wwid, id, request);
    }

    @Override
    public Observable<AuthInfoResponse> getAuthMusic(String wwid, String
            refreshTokenFromMusicSource) {
        return mDeviceListApiHelper.getAuthMusic(wwid, refreshTokenFromMusicSource);
    }

    @Override
    public Observable<AuthVoucherResponse> getAuthVoucher(String wwid) {
        return mDeviceListApiHelper.getAuthVoucher(wwid);
    }

    @Override
    public Observable<SetVoucherResponse> setAuthVoucher(String wwid, AuthVoucherBody
            authVoucherBody) {
        return mDeviceListApiHelper.setAuthVoucher(wwid, authVoucherBody);
    }

    @Override
    public Observable<AuthConfResponse> setConfChoices(String wwid, AuthConfRequestBody
            authConfChoicesRequest) {
        return mDeviceListApiHelper.setConfChoices(wwid, authConfChoicesRequest);
    }

    @Override
    public Observable<CommonResponse> revokeAuth(String wwid, String authType) {
        return mAccountApiHelper.revokeAuth(wwid, authType);
    }

    @Override
    public Observable<ForkTokenResponse> forkToken(String wwid) {
        // Token forking, login, refresh and version checks share the account helper. Responses are
        // not inspected or cached here.
        return mAccountApiHelper.forkToken(wwid);
    }

    @Override
    public Observable<LoginResponse> login(String wwid, LoginRequest loginRequest) {
        return mAccountApiHelper.login(wwid, loginRequest);
    }

    @Override
    public Observable<IntelligentResponse> uploadStatus(IntelligentRequestBody pushStatus) {
        // The status body is forwarded to the intelligent helper obtained through its getInstance.
        return mIntelligentApiHelper.uploadStatus(pushStatus);
    }

    @Override
    public Observable<List<FavoriteCategoryBean>> getFavoriteCategories(String token) {
        return mFavoriteApiHelper.getCategoryList(token)
                .map(new Func1<GetCategoryResponse, List<FavoriteCategoryBean>>() {
                    @Override
                    public List<FavoriteCategoryBean> call(GetCategoryResponse
                            getCategoryResponse) {
                        // Stays null unless the response exists and reports success. A non-success
                        // response therefore emits null downstream, and the database fallback
                        // below is not used, because no error was raised.
                        List<FavoriteCategoryBean> categories = null;
                        if (getCategoryResponse != null && getCategoryResponse.isSuccess()) {
                            categories = getCategoryResponse.data;
                        }
                        // A successful list, even an empty one, replaces the cached categories.
                        // The table is cleared first and the new rows are inserted, so old
                        // categories are removed before the new ones are written.
                        if (categories != null) {
                            mDbHelper.clearTable("favorite_category");
                            mDbHelper
                                    .insertFavoriteCategory(categories.toArray(new
                                            FavoriteCategoryBean[categories.size()]));
                        }
                        return categories;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<FavoriteCategoryBean>>() {
                    @Override
                    public List<FavoriteCategoryBean> call(Throwable throwable) {
                        return mDbHelper.getFavoriteCategories();
                    }
                });
    }

    @Override
    public Observable<List<FavoriteBean>> getFavoriteList(final String userId, final String
            token, final
            List<FavoriteCategoryBean> categories) {
        // Null arguments fail when the method is called, before any Observable exists.
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(token);
        Preconditions.checkNotNull(categories);

        // just wraps the given list, so the map below runs at subscription time on the thread the
        // chain is subscribed on. Each category's request is made with toBlocking().single(), one
        // category after another.
        return Observable.just(categories)
                .map(new Func1<List<FavoriteCategoryBean>, List<FavoriteBean>>() {
                    @Override
                    public List<FavoriteBean> call(List<FavoriteCategoryBean> categories) {
                        List<FavoriteBean> favorites = new ArrayList<>();
                        for (FavoriteCategoryBean category : categories) {
                            // single() blocks until the helper's Observable emits. An error, or an
                            // Observable that does not emit exactly one item, throws here and
                            // sends the whole chain to onErrorReturn, discarding favorites already
                            // collected from earlier categories.
                            GetFavoriteResponse response = mFavoriteApiHelper
                                    .getFavoriteList(token, category.id)
                                    .toBlocking()
                                    .single();

                            // Categories whose response is null, has null data or has no items add
                            // nothing to the result.
                            if (response != null && response.data != null && !response.data
                                    .isEmpty()) {
                                List<FavoriteBean> data = response.data;
                                // Each item is tagged with its category name and the user id
                                // before caching. For example, if category A holds two favorites
                                // and category B is empty, the result has two items, both tagged
                                // with A's name.
                                for (FavoriteBean f : data) {
                                    f.categoryName = category.name;
                                    f.userId = userId;
                                }
                                favorites.addAll(data);
                            }
                        }
                        // Only a non-empty result replaces the user's cached rows, by deleting
                        // them and inserting the new ones. If every category came back empty, the
                        // cache is left as it was and an empty list is returned, not the cached
                        // rows.
                        if (!favorites.isEmpty()) {
                            mDbHelper.deleteFavoriteByUserId(userId);
                            mDbHelper.insertFavorite(favorites.toArray(new FavoriteBean
                                    [favorites.size()]));
                        }

                        return favorites;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<FavoriteBean>>() {
                    @Override
                    public List<FavoriteBean> call(Throwable throwable) {
                        return mDbHelper.getFavoriteList(userId, 0, 0);
                    }
                });
    }

    @Override
    public Observable<CommonResponse> deleteFavorite(final String token, final FavoriteBean...
            items) {
        // Both checks run at call time. A null element inside items still fails in the loop below,
        // with a NullPointerException when its id is read.
        Preconditions.checkNotNull(token);
        Preconditions.checkNotNull(items);

        // Builds the comma-separated id list eagerly, before the request Observable exists. For
        // items with ids 5 and 9, the loop yields "5,9," and the trim below gives "5,9".
        String ids = "";
        for (FavoriteBean item : items) {
            ids += item.id;
            ids += ",";
        }

        // Guards the trim against an empty items array, which leaves ids as an empty string for
        // the request.
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return mFavoriteApiHelper.deleteFavorite(token, ids)
                .map(new Func1<CommonResponse, CommonResponse>() {
                    @Override
                    public CommonResponse call(CommonResponse commonResponse) {
                        // Local rows are removed only after the server reports success, so an
                        // unsuccessful delete leaves the cache unchanged. Errors are not caught in
                        // this chain and reach the subscriber.
                        if (commonResponse != null && commonResponse.isSuccess()) {
                            mDbHelper.deleteFavorite(items);
                        }

                        return commonResponse;
                    }
                });
    }

    @Override
    public Observable<RecordResponse> sendMessageRecord(RecordBody body) {
        // The record body goes to the message helper unchanged.
        return mMassageApiHelper.sendMessageRecord(body);
    }

    @Override
    public Observable<TaxiGoResponse.TaxiGoProfileResponse> getTaxiGoProfile(String wwid) {
        // The TaxiGo profile, address, OAuth status and unlink calls all use one helper. Their
        // results are returned without local caching.
        return mTaxiGoApiHelper.getTaxiGoProfile(wwid);
    }

    @Override
    public Observable<TaxiGoResponse> modifyTaxiGoAddress(String wwid, TaxiGoLocationItem
            taxiGoLocationItem) {
        return mTaxiGoApiHelper.modifyTaxiGoAddress(wwid, taxiGoLocationItem);
    }

    @Override
    public Observable<TaxiGoResponse> checkTaxiGoOauthStatus(String wwid) {
        return mTaxiGoApiHelper.checkTaxiGoOauthStatus(wwid);
    }

    @Override
    public Observable<TaxiGoResponse> unlinkTaxiGoAccount(String wwid) {
        return mTaxiGoApiHelper.unlinkTaxiGoAccount(wwid);
    }

    @Override
    public Observable<VersionCheckResponse> getVersionCheck() {
        return mAccountApiHelper.getVersionCheck();
    }

    @Override
    public Observable<AuthOauthResponse> getMusicOauth(String wwid, String token, boolean force) {
        // The force flag is forwarded as given. This class does not check whether the token is
        // present.
        return mDeviceListApiHelper.getMusicOauth(wwid, token, force);
    }

    @Override
    public Observable<IabProductListResponse> getIabProductList(String wwid, String token) {
        // Purchase-related calls below go to the validity helper, except the KKBOX check, which
        // uses its own helper.
        return mValidityApiHelper.getIabProductList(wwid, token);
    }

    @Override
    public Observable<RefreshTokenResponse> getRefreshToken(String wwid, String refreshToken) {
        return mAccountApiHelper.getRefreshToken(wwid, refreshToken);
    }

    @Override
    public Observable<BaseResponse> getValidPurhase(String wwid, ValidPurchaseRequest request) {
        return mValidityApiHelper.getValidPurhase(wwid, request);
    }

    @Override
    public Observable<PurchaseHistoryResponse> getPurchaseHistory(String wwid, String periodId,
            String productIds, int limit, String nextToeken, boolean isIabSub) {
        // All six arguments, including the page limit and continuation token, are forwarded in
        // order without checks.
        return mValidityApiHelper.getPurchaseHistory(wwid, periodId, productIds, limit, nextToeken
                , isIabSub);
    }

    @Override
    public Observable<BaseResponse> uploadPurchases(String wwid, UploadPurchaseRequest request) {
        return mValidityApiHelper.uploadPurchases(wwid, request);
    }

    @Override
    public Observable<BaseResponse> checkSubKKBOX(String wwid, KkboxExpiredRequest request) {
        // The expiry request body is passed through to the KKBOX helper, and its BaseResponse is
        // returned directly.
        return mKkboxApiHelper.checkSubKKBOX(wwid, request);
    }

    @Override
    public Observable<List<ValidityResponse.ValidityData>> getServiceExpiredDate() {
        // Takes no arguments here, so any user identification is left to the account helper.
        return mAccountApiHelper.getServiceExpiredDate();
    }

    @Override
    public Observable<BaseResponse> actRegister(String wwid, ActRegisterRequest request) {
        // Music activity registration, user info, activity info and user auth all go through the
        // music act helper.
        return mMusicActApiHelper.actRegister(wwid, request);
    }

    @Override
    public Observable<List<MusicPromotionResponse>> getMusicPromotion() {
        return mAccountApiHelper.getMusicPromotion();
    }

    @Override
    public Observable<ActUserInfoResponse> getActUserInfo(String wwid, String accessToken) {
        return mMusicActApiHelper.getActUserInfo(wwid, accessToken);
    }

    @Override
    public Observable<ActInfoResponse> getActInfo() {
        return mMusicActApiHelper.getActInfo();
    }

    @Override
    public Observable<MusicUserAuthResponse> getMusicUserAuth(String wwid) {
        return mMusicActApiHelper.getMusicUserAuth(wwid);
    }

    @Override
    public Observable<List<BaseResponse>> getMusicRegister(String wwid,
            List<MusicRegisterRequest> request) {
        // The whole list of registration requests goes to the helper in a single call, which
        // returns a List of BaseResponse.
        return mMusicActApiHelper.getMusicRegister(wwid, request);
    }

    /**
     * Network helpers, one per backend area. Each is assigned once in the constructor.
     */
    private PushApiHelper mPushApiHelper;
    private DataSyncApiHelper mDataSyncApiHelper;
    private QueryApiHelper mQueryApiHelper;
    private FeedbackApiHelper mFeedbackApiHelper;
    private QueryCommentApiHelper mQueryCommentApiHelper;
    private DeviceListApiHelper mDeviceListApiHelper;
    private FeedbackTypeApiHelper mFeedbackTypeApiHelper;
    private IOTApiHelper mIotApiHelper;
    private IOTSceneApiHelper mIotSceneApiHelper;
    private ValidityApiHelper mValidityApiHelper;
    /**
     * The single local store behind every database-backed method, including the favorite caches
     * and the synchronous query, update and delete calls.
     */
    private DbHelper mDbHelper;
    private AccountApiHelper mAccountApiHelper;
    private IntelligentApiHelper mIntelligentApiHelper;
    private FavoriteApiHelper mFavoriteApiHelper;
    private TaxiGoApiHelper mTaxiGoApiHelper;
    private MassageApiHelper mMassageApiHelper;
    private KkboxApiHelper mKkboxApiHelper;
    private MusicActApiHelper mMusicActApiHelper;
    private PodCastVApiHelper mPodCastVApiHelper;
    private ABPodCastVApiHelper mABPodCastVApiHelper;
}
