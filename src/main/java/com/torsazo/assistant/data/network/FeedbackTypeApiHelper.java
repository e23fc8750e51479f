/*
 * Builds a Retrofit implementation of FeedbackApi in the constructor, using Gson for bodies and
 * RxJava for call results.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.FeedbackApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for feedback api.
 */

public class FeedbackTypeApiHelper {

    /**
     * Only the constructor sets this field, so each new helper creates its own Retrofit client
     * instead of sharing one.
     */
    private FeedbackApi mFeedbackTypeApi;

    public FeedbackTypeApiHelper() {
        mFeedbackTypeApi = new Retrofit.Builder()
                .baseUrl("https://misc.vendor-one.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FeedbackApi.class);
    }

}
