/*
 * Declares the Retrofit endpoints for session tokens, login and static JSON files, each returning
 * an RxJava Observable that sends its request when subscribed. Every path is relative, so it
 * resolves under the base URL's own path rather than from the host root.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.account.data.model.LoginRequest;
import com.torsazo.assistant.account.data.model.LoginResponse;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.ForkTokenResponse;
import com.torsazo.assistant.data.network.model.MusicPromotionResponse;
import com.torsazo.assistant.data.network.model.RefreshTokenResponse;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.data.network.model.VersionCheckResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountApi {

    /**
     * The session id and type go as query parameters, and revokeAuth sends the same pair.
     */
    @GET("oauth2/refresh/session-id")
    Observable<RefreshTokenResponse> getRefreshToken(@Query("session_id") String session_id,
                                                     @Query("type") String type);

    @GET("oauth2/revoke/session-id")
    Observable<CommonResponse> revokeAuth(@Query("session_id") String session_id,
                                          @Query("type") String type);

    @GET("token/fork")
    Observable<ForkTokenResponse> forkToken(@Query("session_id") String session_id);

    /**
     * This and the other two .json endpoints take no parameters, so no session id or token is sent
     * with them.
     */
    @GET("app_version.json")
    Observable<VersionCheckResponse> getVersionCheck();

    @GET("voice_trial.json")
    Observable<List<ValidityResponse.ValidityData>> getServiceExpiredDate();

    /**
     * The device id goes in the query string, while the LoginRequest is serialized as the request
     * body.
     */
    @POST("v3/login")
    Observable<LoginResponse> login(@Query("device_id") String device_id, @Body LoginRequest request);

    @GET("music_promotion.json")
    Observable<List<MusicPromotionResponse>> getMusicPromotion();

}
