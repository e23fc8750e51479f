/*
 * Wraps a Retrofit MusicActApi covering activity registration, activity and user info lookups,
 * music user authorization and batch music registration. Each new instance builds its own client.
 * The methods forward their arguments and return the API's cold Observables unchanged.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.MusicActApi;
import com.torsazo.assistant.data.network.model.ActInfoResponse;
import com.torsazo.assistant.data.network.model.ActRegisterRequest;
import com.torsazo.assistant.data.network.model.ActUserInfoResponse;
import com.torsazo.assistant.data.network.model.MusicRegisterRequest;
import com.torsazo.assistant.data.network.model.MusicUserAuthResponse;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

import rx.Observable;

/**
 * helper for music act api.
 */

public class MusicActApiHelper {

    private MusicActApi mMusicActApi;

    public MusicActApiHelper() {
        // Protobuf is registered before Gson because Retrofit picks the first converter that
        // accepts a type, and Gson accepts any type. No custom OkHttp client is given, so
        // Retrofit's default client and timeouts apply.
        mMusicActApi = new Retrofit.Builder()
                .baseUrl("https://activitycenter.carrier.example")
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(MusicActApi.class);
    }

    public Observable<BaseResponse> actRegister(String userId, ActRegisterRequest actRegisterRequest) {
        return mMusicActApi.actRegister(userId, actRegisterRequest);
    }

    /**
     * Besides the user id, this lookup sends the caller's torsazoToken. getActInfo, by contrast,
     * takes no arguments at all.
     */
    public Observable<ActUserInfoResponse> getActUserInfo(String userId, String torsazoToken) {
        return mMusicActApi.getActUserInfo(userId, torsazoToken);
    }

    public Observable<ActInfoResponse> getActInfo() {
        return mMusicActApi.getActInfo();
    }

    public Observable<MusicUserAuthResponse> getMusicUserAuth(String userId) {
        return mMusicActApi.getMusicUserAuth(userId);
    }

    /**
     * The whole list of registration requests goes out in one call, and the reply is a list of
     * BaseResponse values.
     */
    public Observable<List<BaseResponse>> getMusicRegister(String userId,
            List<MusicRegisterRequest> requests) {
        return mMusicActApi.getMusicRegister(userId, requests);
    }

}
