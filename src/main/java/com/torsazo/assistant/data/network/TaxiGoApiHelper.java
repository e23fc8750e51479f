/*
 * Talks to the taxi service through a Retrofit TaxiGoApi: reading the profile, changing a saved
 * address, checking authorization status and unlinking the account. Each new instance builds its
 * own OkHttp client, which logs full bodies and waits up to 30 seconds to connect and to read.
 * Each method passes its inputs to Preconditions.checkNotNull before building the request, then
 * returns the cold Observable from the API.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.data.network.api.TaxiGoApi;
import com.torsazo.assistant.data.network.model.TaxiGoLocationItem;
import com.torsazo.assistant.data.network.model.TaxiGoResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * helper for taxi go api.
 */

public class TaxiGoApiHelper {
    private TaxiGoApi mTaxiGoApi;

    public TaxiGoApiHelper() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The call adapter and the converter are different kinds of factory, so adding the adapter
        // first does not change which converter is used.
        mTaxiGoApi = new Retrofit.Builder()
                .baseUrl("https://taxi.carrier.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .build())
                .build()
                .create(TaxiGoApi.class);
    }

    public Observable<TaxiGoResponse.TaxiGoProfileResponse> getTaxiGoProfile(String userId) {
        Preconditions.checkNotNull(userId);

        return mTaxiGoApi.getTaxiGoProfile(userId);
    }

    public Observable<TaxiGoResponse> modifyTaxiGoAddress(String userId,
                                                          TaxiGoLocationItem taxiGoLocationItem) {
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(taxiGoLocationItem);
        // This sets a fixed source on the caller's own item before sending it. The object passed
        // in is therefore changed as a side effect.
        taxiGoLocationItem.setSource("vendor-one");
        return mTaxiGoApi.modifyTaxiGoAddress(userId, taxiGoLocationItem);
    }

    public Observable<TaxiGoResponse> checkTaxiGoOauthStatus(String userId) {
        Preconditions.checkNotNull(userId);

        return mTaxiGoApi.checkTaxiGoOauthStatus(userId);
    }

    public Observable<TaxiGoResponse> unlinkTaxiGoAccount(String userId) {
        Preconditions.checkNotNull(userId);

        // The user id is sent inside a one-entry map: userId "u1" becomes {userId=u1}.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return mTaxiGoApi.unlinkTaxiGoAccount(map);
    }
}
