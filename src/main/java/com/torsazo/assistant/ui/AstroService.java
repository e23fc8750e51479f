package com.torsazo.assistant.ui;

import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;

import retrofit2.http.GET;

import rx.Single;

/**
 * Retrofit endpoint for the astrology catalogue: categories with their items inline.
 */
public interface AstroService {
    @GET("category")
    Single<CateGoryResponse> getCategory();
}
