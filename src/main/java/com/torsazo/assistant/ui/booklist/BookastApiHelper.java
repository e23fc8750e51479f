package com.torsazo.assistant.ui.booklist;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * helper for Bookast api.
 */

public class BookastApiHelper {
    private BookastService mBookService;

    public BookastApiHelper() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mBookService = new Retrofit.Builder()
                .baseUrl("https://bookast.carrier.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build())
                .build()
                .create(BookastService.class);
    }

    public BookastService getBookService() {
        return mBookService;
    }
}
