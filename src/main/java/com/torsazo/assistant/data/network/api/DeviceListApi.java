/*
 * Declares the Retrofit endpoints for device binding, device info upload, user settings, music
 * vouchers and OAuth configuration, each returning an RxJava Observable that runs on subscription.
 * The first four exchange protobuf messages and declare protobuf Content-Type and Accept headers,
 * so the Retrofit instance must have a converter for those message classes. The rest declare JSON
 * headers or none. Relative paths such as bind resolve under the base URL's path, while paths that
 * start with a slash resolve from the host root.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.model.AuthOauthResponse;
import com.torsazo.assistant.data.network.model.AuthConfRequest;
import com.torsazo.assistant.data.network.model.AuthConfRequestBody;
import com.torsazo.assistant.data.network.model.AuthConfResponse;
import com.torsazo.assistant.data.network.model.AuthInfoResponse;
import com.torsazo.assistant.data.network.model.AuthOuterResponse;
import com.torsazo.assistant.data.network.model.AuthVoucherBody;
import com.torsazo.assistant.data.network.model.AuthVoucherResponse;
import com.torsazo.assistant.data.network.model.BindBean;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.SetVoucherResponse;
import com.torsazo.assistant.data.network.model.UserConfigInfo;
import com.torsazo.assistant.data.network.model.UserConfigResponse;
import com.torsazo.be.ticassistant.DeviceAndSceneProto;
import com.torsazo.be.ticassistant.DeviceInfoProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface DeviceListApi {

    /**
     * need_status is a primitive boolean, so it is always sent as true or false.
     */
    @GET("bind")
    @Headers({"Content-Type: application/x-protobuf", "Accept: application/x-protobuf"})
    Observable<TicAssistantProto.TicAssistantResponse> getDeviceList(@Query("wwid") String wwid,
                                                                     @Query("need_status") boolean need_status);

    @GET("device-scene")
    @Headers({"Content-Type: application/x-protobuf", "Accept: application/x-protobuf"})
    Observable<DeviceAndSceneProto.DeviceAndSceneResponse> getAllDeviceList(@Query("wwid") String wwid);

    /**
     * The whole request travels in the protobuf body; no query or header values are added.
     */
    @PUT("unbind")
    @Headers({"Content-Type: application/x-protobuf", "Accept: application/x-protobuf"})
    Observable<TicAssistantProto.TicAssistantResponse> unbind(@Body TicAssistantProto.TicAssistantRequest request);

    /**
     * The leading slash drops any path part of the base URL, unlike the relative bind and unbind
     * paths.
     */
    @POST("/device-info")
    @Headers({"Content-Type: application/x-protobuf", "Accept: application/x-protobuf"})
    Observable<DeviceInfoProto.DeviceInfoResponse> uploadInfo(@Body DeviceInfoProto.DeviceInfoRequest request);

    /**
     * Here wwid travels as a header, whereas getUserConfig sends it as a query parameter.
     */
    @POST("v1/api/users/me/settings")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<CommonResponse> uploadUserConfig(@Header("wwid") String wwid,
                                                @Body UserConfigInfo userConfigInfo);

    @GET("v1/api/users/me/settings")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<UserConfigResponse> getUserConfig(@Query("wwid") String wwid);

    @GET("/music/voucher")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<AuthVoucherResponse> getAuthVoucher(@Header("token") String token);

    @POST("/music/voucher/redeem")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<SetVoucherResponse> setAuthVoucher(@Header("token") String token, @Body AuthVoucherBody body);

    /**
     * deviceType becomes the device_type query value. If it is null, Retrofit leaves the parameter
     * out.
     */
    @GET("/oauth/conf/token")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<AuthListResponse> getAuthList(@Header("token") String token, @Query("device_type") String deviceType);

    @GET("/oauth/conf/choice/items")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<AuthInfoResponse> getAuthMusic(@Header("token") String token, @Query("choice_name") String choiceName);

    @POST("/oauth/conf/choices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<AuthConfResponse> setConfChoices(@Header("token") String token, @Body AuthConfRequestBody authConfRequestBody);

    /**
     * Unlike the other oauth calls, the token goes in the query string here, not in a header.
     */
    @POST("/oauth/outer")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<AuthOuterResponse> setAuthData(@Query("token") String token, @Query("type") String type, @Body AuthConfRequest body);

    /**
     * Declares no Content-Type or Accept headers. The Java parameter id is sent under the query
     * name token, and needExtra is always sent.
     */
    @GET("/oauth/info/token")
    Observable<AuthOauthResponse> getMusicOauth(@Query("token") String id, @Query("type") String type, @Query("need_extra") boolean needExtra);

    /**
     * Only the device id is sent, with no token header.
     */
    @GET("/bind/record/device-id")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BindBean> isBindRecord(@Query("device_id") String id);
}
