/*
 * Declares Retrofit endpoints for validity data, Google Play purchase checks and uploads, purchase
 * history and the product list, each returned as an RxJava Observable. getValidityList uses a
 * relative path under the base URL's path, while the others start with a slash and resolve from
 * the host root.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.model.IabProductListResponse;
import com.torsazo.assistant.data.network.model.PurchaseHistoryResponse;
import com.torsazo.assistant.data.network.model.UploadPurchaseRequest;
import com.torsazo.assistant.data.network.model.ValidPurchaseRequest;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ValidityApi {

    @GET("api/om/v1/users/{wwid}/validityData")
    Observable<ValidityResponse> getValidityList(@Path("wwid") String wwid,
                                                 @Query("userType") String userType);

    @POST("/api/om/v2/billings/iap/google/transact")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseResponse> getValidPurhase(@Header("token") String token,
                                             @Body ValidPurchaseRequest request);

    /**
     * status is a boxed Integer, so if it is null Retrofit leaves it out. The primitive
     * isPaidProduct is always sent as true or false.
     */
    @GET("/api/om/v2/users/{userInfo}/transactions")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<PurchaseHistoryResponse> getPurchaseHistory(@Header("token") String token,
                                                           @Path("userInfo") String userId,
                                                           @Query("userType") String userType,
                                                           @Query("status") Integer status,
                                                           @Query("channel") String channel, @Query("isPaidProduct") boolean is_paid_product);

    /**
     * The channel query is fixed in the URL template, so only the token header and the partnerId
     * path segment vary.
     */
    @GET("/api/om/v1/partners/{partnerId}/products?channel=app-android")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<IabProductListResponse> getIabProductList(@Header("token") String token,
                                                         @Path("partnerId") String partnerId);

    /**
     * Has the same token-header-plus-body form as getValidPurhase, but posts an
     * UploadPurchaseRequest to the checkEligibility path.
     */
    @POST("/api/om/v1/billings/iap/google/transact/checkEligibility")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseResponse> uploadPurchases(@Header("token") String token, @Body UploadPurchaseRequest request);

}
