/*
 * Retrofit endpoints for the Kizpad source, each returning a single result. They cover categories,
 * paged series of a category, paged goods of a series, and recommended goods. The request bodies
 * carry the category or series id together with a page number.
 */
package com.torsazo.assistant.ui.booklist;

import com.torsazo.assistant.data.model.ABPodcastListResponse;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Single;

public interface KizpadService {
    @POST("v1/getCategory")
    Single<CateGoryResponse> getCategory();

    @POST("v2/getSeries")
    Single<SeriesResponse> getSeries(@Body SeriesRequest request);

    @POST("v1/getGoods")
    Single<GoodsResponse> getGoods(@Body GoodsRequest request);

    /**
     * An overload of the POST getGoods that sends no body and uses GET; the recommended filter is
     * fixed in the query string.
     */
    @GET("v1/goods?recommended=true")
    Single<ABPodcastListResponse> getGoods();

    /**
     * Request body selecting one page of series by category id.
     */
    class SeriesRequest {
        String catgId;
        Integer page;

        public SeriesRequest(String catgId,Integer page) {
            this.catgId = catgId;
            this.page = page;
        }
    }

    /**
     * Body selecting one page of goods by series id.
     */
    class GoodsRequest {
        final String serId;
        final Integer page;

        public GoodsRequest(String serId, Integer page) {
            this.serId = serId;
            this.page = page;
        }
    }
}
