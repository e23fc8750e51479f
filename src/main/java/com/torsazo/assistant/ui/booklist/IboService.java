/*
 * Retrofit GET endpoints for the IBO source, each returning a single result. They fetch the
 * categories, the recommended goods, and the goods from a file whose name the caller passes as the
 * path.
 */
package com.torsazo.assistant.ui.booklist;

import com.torsazo.assistant.data.model.ABPodcastListResponse;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Single;

public interface IboService {
    @GET("category.json")
    Single<CateGoryResponse> getCategory();

    /**
     * The leading slash makes this path resolve from the host root rather than under the base
     * URL's path.
     */
    @GET("/goodsRecommended.json")
    Single<ABPodcastListResponse> getGoods();

    @GET("{name}")
    Single<GoodsResponse> getGoods(@Path("name") String name);

}
