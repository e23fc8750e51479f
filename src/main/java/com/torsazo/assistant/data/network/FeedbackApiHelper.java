package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.FeedbackApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for feedback api.
 */

public class FeedbackApiHelper {

    /**
     * FeedbackApi declares no endpoints, so the proxy is built and kept but never called.
     */
    private FeedbackApi mFeedbackApi;

    public FeedbackApiHelper() {
        mFeedbackApi = new Retrofit.Builder()
                .baseUrl("https://misc.vendor-one.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FeedbackApi.class);
    }

}
