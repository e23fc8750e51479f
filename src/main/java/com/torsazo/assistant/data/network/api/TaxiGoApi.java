/*
 * Declares Retrofit endpoints to read a user's profile, change an address, check OAuth status and
 * unlink the account, each returned as an RxJava Observable. All calls except the unlink call are
 * keyed by wwid in the path.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.TaxiGoLocationItem;
import com.torsazo.assistant.data.network.model.TaxiGoResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface TaxiGoApi {

    @GET("api/tgs/v1/user/{wwid}")
    Observable<TaxiGoResponse.TaxiGoProfileResponse> getTaxiGoProfile(@Path("wwid") String wwid);

    @POST("api/tgs/v1/user/{wwid}/address")
    Observable<TaxiGoResponse> modifyTaxiGoAddress(@Path("wwid") String wwid,
                                                   @Body TaxiGoLocationItem body);

    @GET("api/tgs/v1/oauth/{wwid}")
    Observable<TaxiGoResponse> checkTaxiGoOauthStatus(@Path("wwid") String wwid);

    /**
     * The body is a free-form string map, so the caller supplies every field name. No wwid goes in
     * the path.
     */
    @POST("api/tgs/v1/oauth/deauthorization")
    Observable<TaxiGoResponse> unlinkTaxiGoAccount(@Body Map<String, String> body);
}
