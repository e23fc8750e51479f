package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.KkboxApi;
import com.torsazo.assistant.data.network.model.KkboxExpiredRequest;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * helper for the KKBOX subscription check.
 */

public class KkboxApiHelper {

    private KkboxApi mKkboxApi;

    public KkboxApiHelper() {
        mKkboxApi = new Retrofit.Builder()
                .baseUrl("https://kkbox.carrier.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(KkboxApi.class);
    }

    public Observable<BaseResponse> checkSubKKBOX(String token, KkboxExpiredRequest request) {
        return mKkboxApi.checkSubKKBOX(token, request);
    }
}
