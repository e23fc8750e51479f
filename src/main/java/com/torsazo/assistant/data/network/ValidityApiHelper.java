/*
 * Handles purchase and validity requests through a Retrofit ValidityApi. The calls list validity
 * by token, list in-app products for a package, validate a purchase, page through purchase history
 * and upload purchases. Each new instance builds its own client with a body-level logging
 * interceptor and OkHttp's default timeouts. Methods forward their arguments unchanged and return
 * cold Observables; only some of them check arguments for null first.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.data.model.IabProductListResponse;
import com.torsazo.assistant.data.network.api.ValidityApi;
import com.torsazo.assistant.data.network.model.PurchaseHistoryResponse;
import com.torsazo.assistant.data.network.model.UploadPurchaseRequest;
import com.torsazo.assistant.data.network.model.ValidPurchaseRequest;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * helper for validity api.
 */

public class ValidityApiHelper {
    private ValidityApi mValidityApi;

    public ValidityApiHelper() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // No timeouts are set here, so OkHttp's 10-second defaults apply, unlike the longer limits
        // set by other helpers in this package.
        mValidityApi = new Retrofit.Builder()
                .baseUrl("https://res1.carrier.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build())
                .build()
                .create(ValidityApi.class);
    }

    /**
     * Only the token is checked here; a null userId is passed on to the API as it is.
     */
    public Observable<ValidityResponse> getValidityList(String token, String userId) {
        Preconditions.checkNotNull(token);
        return mValidityApi.getValidityList(token, userId);
    }

    /**
     * Here packageName is checked, but userId is not.
     */
    public Observable<IabProductListResponse> getIabProductList(String userId, String packageName) {
        Preconditions.checkNotNull(packageName);
        return mValidityApi.getIabProductList(userId, packageName);
    }

    public Observable<BaseResponse> getValidPurhase(String userId,
                                                    ValidPurchaseRequest validPurchaseRequest) {
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(validPurchaseRequest);
        return mValidityApi.getValidPurhase(userId, validPurchaseRequest);
    }

    /**
     * No arguments are checked. page is an int while pageSize is a String, and both are forwarded
     * unchanged along with the expired flag.
     */
    public Observable<PurchaseHistoryResponse> getPurchaseHistory(String token, String userId,
            String productId, int page, String pageSize, boolean expired) {
        return mValidityApi.getPurchaseHistory(token, userId, productId, page, pageSize,
                expired);
    }

    /**
     * The token and the request body go straight to the API without a null check.
     */
    public Observable<BaseResponse> uploadPurchases(String token,
            UploadPurchaseRequest uploadPurchaseRequest) {

        return mValidityApi.uploadPurchases(token, uploadPurchaseRequest);
    }
}
