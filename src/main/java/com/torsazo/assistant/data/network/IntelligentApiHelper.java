/*
 * Exposes one call, uploadStatus, which sends an IntelligentRequestBody through a Retrofit
 * IntelligentApi and returns the reply as an RxJava Observable. The helper is a lazily created
 * singleton, and its private constructor builds the client once.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.IntelligentApi;
import com.torsazo.assistant.data.network.model.IntelligentRequestBody;
import com.torsazo.assistant.data.network.model.IntelligentResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Help for upload causes of intelligent.
 */

public class IntelligentApiHelper {

    private IntelligentApi mIntelligentApi;

    private static class SingletonHolder {
        private static IntelligentApiHelper INSTANCE = new IntelligentApiHelper();
    }

    /**
     * SingletonHolder is loaded on the first call, so the client is built then. Every later call
     * returns the same instance.
     */
    public static IntelligentApiHelper getInstance() {
        return IntelligentApiHelper.SingletonHolder.INSTANCE;
    }

    private IntelligentApiHelper() {
        mIntelligentApi = new Retrofit.Builder()
                .baseUrl("https://userfeedback.vendor-one.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IntelligentApi.class);
    }

    /**
     * The body is forwarded unchanged, and the request is made only when the Observable is
     * subscribed.
     */
    public Observable<IntelligentResponse> uploadStatus(IntelligentRequestBody body) {
        return mIntelligentApi.uploadStatus(body);
    }

}
