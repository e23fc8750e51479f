/*
 * Holds the one Retrofit client for the token-check endpoint and forwards checks to it.
 * getInstance creates the instance on first use under the class lock. The constructor builds the
 * whole stack once: an OkHttp client with logging off and no retry on connection failure, an
 * RxJava call adapter, then protobuf and Gson converters. checkToken hands back the Retrofit
 * Observable, which sends the request only when subscribed.
 */
package com.torsazo.assistant.account.status.network;

import com.torsazo.assistant.account.status.network.api.VpaApi;
import com.torsazo.assistant.account.status.network.model.CheckTokenResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

import rx.Observable;

public class VpaApiHelper {
    private static VpaApiHelper sInstance;
    private VpaApi mVpaApi;

    public static synchronized VpaApiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new VpaApiHelper();
        }

        return sInstance;
    }

    private VpaApiHelper() {
        mVpaApi = new Retrofit.Builder()
                .client(getClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://passport.example/")
                .build()
                .create(VpaApi.class);
    }

    private OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // The token is sent in the query string, so request lines must not be logged.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logInterceptor);
        builder.retryOnConnectionFailure(false);
        return builder.build();
    }

    Observable<CheckTokenResponse> checkToken(String token, String origin) {
        return mVpaApi.checkToken(token, origin);
    }
}
