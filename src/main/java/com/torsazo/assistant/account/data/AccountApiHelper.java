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
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * helper for the account server api.
 */
public class AccountApiHelper {

    public static AccountApiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AccountApiHelper() {
        mAccountApi = new Retrofit.Builder()
                .baseUrl("https://passport.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(AccountApi.class);
    }

    private AccountApi mAccountApi;

    private static class SingletonHolder {
        private static AccountApiHelper INSTANCE = new AccountApiHelper();
    }

    public Observable<CaptchaGetResponse> captchaSend(String user, String usage) {
        return mAccountApi.captchaSend(user, usage);
    }

    public Observable<CommonResponse> captchaCheck(String user, String usage, String captcha) {
        return mAccountApi.captchaCheck(user, usage, captcha);
    }

    public Observable<CommonResponse> updateAccount(String sessionId, RebindRequest request) {
        return mAccountApi.updateAccount(sessionId, request);
    }

    public Observable<CommonResponse> checkPwd(PwdChangeRequest request) {
        return mAccountApi.checkPwd(request);
    }

    public Observable<CommonResponse> changePwd(PwdChangeRequest request) {
        return mAccountApi.changePwd(request);
    }

    public Observable<CommonResponse> resetPwd(ResetPwdRequest request) {
        return mAccountApi.resetPwd(request);
    }

    public Observable<CommonResponse> signUp(SignUpRequest request) {
        return mAccountApi.signUp(request);
    }

    public Observable<CommonResponse> thirdPartyRegister(ThirdPartyRegisterRequest request) {
        return mAccountApi.thirdPartyRegister(request);
    }

    public Observable<LoginResponse> login(LoginRequest request) {
        return mAccountApi.login(request.deviceId, request);
    }

    /**
     * Sends the whole profile under the session of the given info.
     */
    public Observable<CommonResponse> uploadInfo(AccountInfo info) {
        return mAccountApi.uploadInfo(info.sessionId, info);
    }

    /**
     * Uploads an avatar image under the stored session.
     */
    public Observable<ImageUploadResponse> uploadImage(RequestBody type, MultipartBody.Part image) {
        return mAccountApi.uploadImage(AccountPreferenceHelper.getSessionId(), type, image);
    }
}
