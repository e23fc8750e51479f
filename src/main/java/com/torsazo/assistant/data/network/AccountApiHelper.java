package com.torsazo.assistant.data.network;

import com.torsazo.assistant.account.data.model.LoginRequest;
import com.torsazo.assistant.account.data.model.LoginResponse;
import com.torsazo.assistant.data.network.api.AccountApi;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.ForkTokenResponse;
import com.torsazo.assistant.data.network.model.MusicPromotionResponse;
import com.torsazo.assistant.data.network.model.RefreshTokenResponse;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.data.network.model.VersionCheckResponse;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * helper for account api.
 */

public class AccountApiHelper {

    private AccountApi mAccountApi;

    public AccountApiHelper() {
        mAccountApi = new Retrofit.Builder()
                .baseUrl("https://passport.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(AccountApi.class);
    }

    public Observable<CommonResponse> revokeAuth(String sessionId, String type) {
        return mAccountApi.revokeAuth(sessionId, type);
    }

    public Observable<ForkTokenResponse> forkToken(String sessionId) {
        return mAccountApi.forkToken(sessionId);
    }

    public Observable<LoginResponse> login(String deviceId, LoginRequest request) {
        return mAccountApi.login(deviceId, request);
    }

    public Observable<VersionCheckResponse> getVersionCheck() {
        return mAccountApi.getVersionCheck();
    }

    public Observable<RefreshTokenResponse> getRefreshToken(String sessionId, String type) {
        return mAccountApi.getRefreshToken(sessionId, type);
    }

    public Observable<List<ValidityResponse.ValidityData>> getServiceExpiredDate() {
        return mAccountApi.getServiceExpiredDate();
    }

    public Observable<List<MusicPromotionResponse>> getMusicPromotion() {
        return mAccountApi.getMusicPromotion();
    }
}
