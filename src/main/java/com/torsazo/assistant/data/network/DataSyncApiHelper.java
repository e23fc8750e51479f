package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.DataSyncApi;
import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.UploadVoiceItemRequest;
import com.torsazo.assistant.data.network.model.VoiceMessageContent;
import com.torsazo.assistant.data.network.model.VoiceQueryContent;
import com.torsazo.assistant.data.network.model.VoiceResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * helper for data sync api: alarms, voice notes, voice queries and voice messages of the user
 * whose session id is passed as the token.
 */

public class DataSyncApiHelper {

    /**
     * Items per page of a sync; DataSyncManager asks for the next history page while a page comes
     * back full.
     */
    private static final int PAGE_SIZE = 50;

    private DataSyncApi mDataSyncApi;

    public DataSyncApiHelper() {
        mDataSyncApi = new Retrofit.Builder()
                .baseUrl("https://sync.vendor-one.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DataSyncApi.class);
    }

    /**
     * dataType is "history" or "latest".
     */
    public Observable<VoiceResponse<AlarmContent>> syncAlarms(String token, long updatedAt,
            String dataType) {
        return mDataSyncApi.syncAlarms(token, dataType, updatedAt, PAGE_SIZE);
    }

    public Observable<VoiceResponse<AgendaContent>> syncVoiceNote(String token, long updatedAt,
            String dataType) {
        return mDataSyncApi.syncVoiceNote(token, dataType, updatedAt, PAGE_SIZE);
    }

    public Observable<VoiceResponse<VoiceQueryContent>> syncLatestVoiceQuery(String token,
            long updatedAt) {
        return mDataSyncApi.syncLatestVoiceQuery(token, updatedAt, PAGE_SIZE);
    }

    public Observable<CommonResponse> uploadAlarm(String token, String dataType, String deviceId,
            String wwid, String source, String version,
            UploadVoiceItemRequest<AlarmContent> request) {
        return mDataSyncApi.uploadAlarm(token, dataType, deviceId, wwid, source, version, request);
    }

    public Observable<CommonResponse> uploadAgenda(String token, String dataType, String deviceId,
            String wwid, String source, String version,
            UploadVoiceItemRequest<AgendaContent> request) {
        return mDataSyncApi.uploadAgenda(token, dataType, deviceId, wwid, source, version,
                request);
    }

    public Observable<CommonResponse> updateVoiceMessage(String token, String deviceId,
            String wwid, String source, String version,
            UploadVoiceItemRequest<VoiceMessageContent> request) {
        return mDataSyncApi.updateVoiceMessage(token, deviceId, wwid, source, version, request);
    }

    public Observable<CommonResponse> clearVoiceQuery(String token) {
        return mDataSyncApi.clearVoiceQuery(token);
    }
}
