package com.torsazo.assistant.ui.booklist;

import com.torsazo.assistant.ui.AstroService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for astro api.
 */

public class AstroApiHelper {
    private AstroService mAstroService;

    public AstroApiHelper() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mAstroService = new Retrofit.Builder()
                .baseUrl("https://astro.carrier.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build())
                .build()
                .create(AstroService.class);
    }

    public AstroService getAstroService() {
        return mAstroService;
    }
}
