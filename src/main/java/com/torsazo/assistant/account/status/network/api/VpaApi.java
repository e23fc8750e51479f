/*
 * Declares the token check as a Retrofit GET to /check-token with token and origin as query
 * parameters, asking for JSON.
 */
package com.torsazo.assistant.account.status.network.api;

import com.torsazo.assistant.account.status.network.model.CheckTokenResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface VpaApi {
    @Headers(value = {"Accept:application/json"})
    @GET("/check-token")
    Observable<CheckTokenResponse> checkToken(@Query("token") String token, @Query("origin") String origin);
}
