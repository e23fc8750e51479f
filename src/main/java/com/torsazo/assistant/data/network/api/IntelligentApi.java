/*
 * Declares one Retrofit endpoint that posts a status body to the host-root feedback path and
 * returns the reply as an RxJava Observable.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.IntelligentRequestBody;
import com.torsazo.assistant.data.network.model.IntelligentResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface IntelligentApi {
    @POST("/feedback")
    @Headers("Content-type: application/json")
    Observable<IntelligentResponse> uploadStatus(@Body IntelligentRequestBody body);
}
