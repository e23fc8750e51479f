/*
 * Builds a Retrofit PodCastApi for each instance. It uses an OkHttp client that logs full bodies
 * and has 50-second connect and read timeouts.
 */
package com.torsazo.assistant.data.network;

import com.android.example.github.util.LiveDataCallAdapterFactory;
import com.torsazo.assistant.data.network.api.PodCastApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for pod cast api.
 */

public class PodCastVApiHelper {

    private PodCastApi mVersionCheckApi;

    public PodCastVApiHelper() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Calls are adapted by LiveDataCallAdapterFactory instead of the RxJava adapter used by
        // the other helpers. The base URL ends in a slash, which Retrofit needs so that relative
        // endpoint paths resolve under its path.
        mVersionCheckApi = new Retrofit.Builder()
                .baseUrl("http://pad.carrier.example/api/pad/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .connectTimeout(50, TimeUnit.SECONDS)
                        .build())
                .build()
                .create(PodCastApi.class);
    }

}
