/*
 * Declares Retrofit endpoints that list favorite categories, fetch one category's items and delete
 * items. Each sends a token query parameter and returns an RxJava Observable.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.GetCategoryResponse;
import com.torsazo.assistant.data.network.model.GetFavoriteResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FavoriteApi {

    @GET("category_list")
    Observable<GetCategoryResponse> getCategoryList(@Query("token") String token);

    @GET("get_data")
    Observable<GetFavoriteResponse> getFavoriteList(@Query("token") String token,
                                                    @Query("category_id") int categoryId);

    /**
     * The deletion is made with a GET. The ids value is sent as one string, exactly as the caller
     * formats it.
     */
    @GET("delete_data")
    Observable<CommonResponse> deleteFavorite(@Query("token") String token,
                                              @Query("ids") String id);
}
