/*
 * Sends message records through a Retrofit MassageApi whose OkHttp client logs full request and
 * response bodies. The client allows 50 seconds each to connect and to read. Each new instance
 * builds its own client.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.model.RecordBody;
import com.torsazo.assistant.data.network.model.RecordResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

import rx.Observable;

/**
 * Massage helper for api.
 */

public class MassageApiHelper {

    private MassageApi mPushApi;

    public MassageApiHelper() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and bodies of every request and response made by this
        // client.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Retrofit tries converters in the order they are added. Protobuf message types therefore
        // go through ProtoConverterFactory, and every other type falls through to Gson, which
        // would otherwise claim them all.
        mPushApi = new Retrofit.Builder()
                .baseUrl("http://postoffice.carrier.example/")
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .connectTimeout(50, TimeUnit.SECONDS)
                        .build())
                .build()
                .create(MassageApi.class);
    }

    /**
     * Forwards the record body and returns the cold Observable.
     */
    public Observable<RecordResponse> sendMessageRecord(RecordBody body) {
        return mPushApi.sendMessageRecord(body);
    }
}
