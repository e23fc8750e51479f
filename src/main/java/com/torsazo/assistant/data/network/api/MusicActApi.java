/*
 * Declares Retrofit endpoints for a music program: program info, user info, registration, voucher
 * listing and voucher redemption, each returned as an RxJava Observable. The absolute paths
 * resolve from the host root.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.ActInfoResponse;
import com.torsazo.assistant.data.network.model.ActRegisterRequest;
import com.torsazo.assistant.data.network.model.ActUserInfoResponse;
import com.torsazo.assistant.data.network.model.MusicRegisterRequest;
import com.torsazo.assistant.data.network.model.MusicUserAuthResponse;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MusicActApi {

    @GET("/api/v1/programs")
    @Headers("Accept: application/json")
    Observable<ActInfoResponse> getActInfo();

    /**
     * The token goes in the URL path. Retrofit URL-encodes it, so reserved characters in it do not
     * split the path.
     */
    @GET("/api/v1/users/{token}/info")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Observable<ActUserInfoResponse> getActUserInfo(@Path("token") String token, @Query("programId") String programId);

    @GET("/api/v1/users/vouchers")
    @Headers("Accept: application/json")
    Observable<MusicUserAuthResponse> getMusicUserAuth(@Header("token") String token);

    /**
     * Handles several entries in one call: a list of MusicRegisterRequest goes out and a list of
     * BaseResponse comes back.
     */
    @POST("/api/v1/users/redeem-voucher")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Observable<List<BaseResponse>> getMusicRegister(@Header("token") String token, @Body List<MusicRegisterRequest> request);

    /**
     * As in getActUserInfo, the token travels in the path rather than in a header.
     */
    @POST("/api/v1/users/{token}/registration")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Observable<BaseResponse> actRegister(@Path("token") String token, @Body ActRegisterRequest request);
}
