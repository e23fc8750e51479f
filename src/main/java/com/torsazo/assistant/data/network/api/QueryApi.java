/*
 * Declares one Retrofit endpoint that fetches the help list as an RxJava Observable of HelpItem
 * objects.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.HelpItem;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface QueryApi {

    @GET("help_list")
    Observable<List<HelpItem>> getHelpList();
}
