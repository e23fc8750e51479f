package com.torsazo.assistant.account.data;

import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.model.CaptchaGetResponse;
import com.torsazo.assistant.account.data.model.CommonResponse;
import com.torsazo.assistant.account.data.model.ImageUploadResponse;
import com.torsazo.assistant.account.data.model.LoginRequest;
import com.torsazo.assistant.account.data.model.LoginResponse;
import com.torsazo.assistant.account.data.model.PwdChangeRequest;
import com.torsazo.assistant.account.data.model.RebindRequest;
import com.torsazo.assistant.account.data.model.ResetPwdRequest;
import com.torsazo.assistant.account.data.model.SignUpRequest;
import com.torsazo.assistant.account.data.model.ThirdPartyRegisterRequest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Account server endpoints: captcha, sign-up, passwords, login and profile.
 */
public interface AccountApi {

    @GET("captcha/send")
    Observable<CaptchaGetResponse> captchaSend(@Query("user") String user,
                                               @Query("usage") String usage);

    @GET("captcha/check")
    Observable<CommonResponse> captchaCheck(@Query("user") String user,
                                            @Query("usage") String usage,
                                            @Query("captcha") String captcha);

    @POST("account/rebind")
    Observable<CommonResponse> updateAccount(@Header("session_id") String sessionId,
                                             @Body RebindRequest request);

    @POST("password/check")
    Observable<CommonResponse> checkPwd(@Body PwdChangeRequest request);

    @POST("password/change")
    Observable<CommonResponse> changePwd(@Body PwdChangeRequest request);

    @POST("password/reset")
    Observable<CommonResponse> resetPwd(@Body ResetPwdRequest request);

    @POST("signup")
    Observable<CommonResponse> signUp(@Body SignUpRequest request);

    @POST("third-party/register")
    Observable<CommonResponse> thirdPartyRegister(@Body ThirdPartyRegisterRequest request);

    @POST("v3/login")
    Observable<LoginResponse> login(@Query("device_id") String deviceId,
                                    @Body LoginRequest request);

    @POST("user/info")
    Observable<CommonResponse> uploadInfo(@Header("session_id") String sessionId,
                                          @Body AccountInfo info);

    @Multipart
    @POST("user/image")
    Observable<ImageUploadResponse> uploadImage(@Header("session_id") String sessionId,
                                                @Part("type") RequestBody type,
                                                @Part MultipartBody.Part image);
}
