package com.torsazo.assistant.data.network;

import com.android.example.github.util.LiveDataCallAdapterFactory;
import com.torsazo.assistant.data.network.api.ABPodCastApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for ab pod cast api.
 */

public class ABPodCastVApiHelper {

    /**
     * ABPodCastApi declares no endpoints, so the proxy is built and kept but never called.
     */
    private ABPodCastApi mABPodCastApi;

    public ABPodCastVApiHelper() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        mABPodCastApi = new Retrofit.Builder()
                .baseUrl("http://pad.carrier.example/api/pad/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .connectTimeout(50, TimeUnit.SECONDS)
                        .build())
                .build()
                .create(ABPodCastApi.class);
    }

}
