/*
 * Fetches the list of help items from a Retrofit QueryApi through a lazily created singleton whose
 * client is built once.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.QueryApi;
import com.torsazo.assistant.data.network.model.HelpItem;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 *  api helper for query guide.
 */

public class QueryApiHelper {

    /**
     * The holder class is initialized on the first call, which builds the client then. Later calls
     * return the same instance.
     */
    public static QueryApiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private QueryApiHelper() {
        mQueryApi = new Retrofit.Builder()
                .baseUrl("https://query-guide.carrier.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(QueryApi.class);
    }

    private QueryApi mQueryApi;

    /**
     * The whole list arrives as a single Observable emission, and it is requested only on
     * subscription.
     */
    public Observable<List<HelpItem>> getHelpList() {
        return mQueryApi.getHelpList();
    }

    private static class SingletonHolder {
        private static QueryApiHelper INSTANCE = new QueryApiHelper();
    }
}
