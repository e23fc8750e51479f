package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.PushApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for push api.
 */

public class PushApiHelper {

    /**
     * PushApi declares no endpoints, so the proxy is built and kept but never called.
     */
    private PushApi mPushApi;

    public PushApiHelper() {
        mPushApi = new Retrofit.Builder()
                .baseUrl("https://unicorn.push-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PushApi.class);
    }

}
