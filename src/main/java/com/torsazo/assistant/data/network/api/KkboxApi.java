package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.KkboxExpiredRequest;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * KKBOX subscription check; errCode "00" means the account is subscribed, "1401" that it is not.
 */
public interface KkboxApi {

    @POST("api/v1/subscription/check")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseResponse> checkSubKKBOX(@Header("token") String token,
                                           @Body KkboxExpiredRequest request);
}
