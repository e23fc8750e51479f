package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.model.RecordBody;
import com.torsazo.assistant.data.network.model.RecordResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Post office endpoint that records what happened to a push message (displayed, clicked).
 */
public interface MassageApi {

    @POST("api/v1/record")
    Observable<RecordResponse> sendMessageRecord(@Body RecordBody body);
}
