/*
 * Retrofit POST endpoints for the Bookast source, each returning a single result. One fetches the
 * category list, and the other fetches the goods of one category, chosen by the catgId in the
 * request body.
 */
package com.torsazo.assistant.ui.booklist;

import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

public interface BookastService {
    @POST("getCategory")
    Single<CateGoryResponse> getCategory();

    @POST("getGoods")
    Single<GoodsResponse> getGoods(@Body BookastService.GoodsRequest request);

    class GoodsRequest {
        final String catgId;
        public GoodsRequest(String catgId) {
            this.catgId = catgId;
        }
    }
}
