package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.QueryCommentApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for query comment api.
 */

public class QueryCommentApiHelper {

    /**
     * QueryCommentApi declares no endpoints, so the proxy is built and kept but never called.
     */
    private QueryCommentApi mQueryCommentApi;

    public QueryCommentApiHelper() {
        mQueryCommentApi = new Retrofit.Builder()
                .baseUrl("https://query-guide.carrier.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(QueryCommentApi.class);
    }

}
