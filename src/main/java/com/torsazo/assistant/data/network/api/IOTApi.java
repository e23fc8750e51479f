/*
 * Declares Retrofit endpoints for listing, updating, syncing and commanding a user's devices and
 * for listing and revoking authorizations. Each sends a token header and returns an RxJava
 * Observable. Every path begins with a slash, so each one resolves from the base URL's host root.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.AccessibleDeviceListResponse;
import com.torsazo.assistant.data.network.model.CommandRequestBody;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;
import com.torsazo.assistant.data.network.model.UpdateDeviceRequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IOTApi {

    @GET("/v1/api/users/me/devices")
    Observable<GetDeviceListResponse> getDeviceList(@Header("token") String token, @Query("type") String type);

    @GET("/v1/api/users/me/auths")
    Observable<AccessibleDeviceListResponse> getAccessibleDeviceList(@Header("token") String token);

    /**
     * type is URL-encoded into a single path segment before the revoke suffix.
     */
    @POST("/v1/api/users/me/auths/{type}/revoke")
    Observable<CommonResponse> revoke(@Header("token") String token, @Path("type") String type);

    @PUT("/v1/api/users/me/devices")
    Observable<CommonResponse> updateDeviceInfo(@Header("token") String token, @Body UpdateDeviceRequestBody body);

    /**
     * A POST with no body; only the token header and the type query value are sent.
     */
    @POST("/v1/api/users/me/devices/sync")
    Observable<CommonResponse> syncDevice(@Header("token") String token, @Query("type") String type);

    @POST("/v1/api/users/me/devices/execute")
    Observable<CommonResponse> executeCommand(@Header("token") String token, @Body CommandRequestBody executeRequest);

}
