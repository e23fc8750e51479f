package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.FavoriteApi;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.GetCategoryResponse;
import com.torsazo.assistant.data.network.model.GetFavoriteResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * helper for favorite api.
 */

public class FavoriteApiHelper {

    private FavoriteApi mFavoriteApi;

    public FavoriteApiHelper() {
        mFavoriteApi = new Retrofit.Builder()
                .baseUrl("https://favorite.vendor-one.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FavoriteApi.class);
    }

    public Observable<GetCategoryResponse> getCategoryList(String token) {
        return mFavoriteApi.getCategoryList(token);
    }

    public Observable<GetFavoriteResponse> getFavoriteList(String token, int categoryId) {
        return mFavoriteApi.getFavoriteList(token, categoryId);
    }

    /**
     * ids is a comma-separated list, e.g. "3,7,9".
     */
    public Observable<CommonResponse> deleteFavorite(String token, String ids) {
        return mFavoriteApi.deleteFavorite(token, ids);
    }
}
