package com.torsazo.assistant.ui.musicunbind;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import timber.log.Timber;

/**
 * Talks to Google Play billing for the music purchase screens and hands every answer to a
 * {@link BillingUpdatesListener} as a plain response code. Requests made while the client is not
 * connected first (re)connect; they run only when the connection succeeds, and the listener hears
 * the setup result either way.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished(int responseCode);

        void onBillingServiceDisconnected();

        void onConsumeFinished(Purchase purchase, SkuDetails skuDetails, String token, int responseCode);

        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

        void onSkuDetailsResponse(int responseCode, String debugMessage, List<SkuDetails> skuDetailsList);

        void onBillingFlow(int responseCode);

        void onPurchaseHistoryResponse(String skuType, int responseCode, List<PurchaseHistoryRecord> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private BillingClient mBillingClient;
    private boolean mIsServiceConnected;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        startServiceConnection(null);
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Timber.tag(TAG).d("setup finished: %d %s", responseCode, billingResult.getDebugMessage());
                mIsServiceConnected = responseCode == BillingClient.BillingResponseCode.OK;
                mBillingUpdatesListener.onBillingClientSetupFinished(responseCode);
                if (mIsServiceConnected && executeOnSuccess != null) {
                    executeOnSuccess.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                mBillingUpdatesListener.onBillingServiceDisconnected();
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    public void querySkuDetailAsync(final List<String> skuList, final String itemType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(itemType)
                        .build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        mBillingUpdatesListener.onSkuDetailsResponse(billingResult.getResponseCode(),
                                billingResult.getDebugMessage(), list);
                    }
                });
            }
        });
    }

    public void initiatePurchaseFlow(final SkuDetails skuDetails) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                BillingResult result = mBillingClient.launchBillingFlow(mActivity, params);
                mBillingUpdatesListener.onBillingFlow(result.getResponseCode());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        mBillingUpdatesListener.onPurchasesUpdated(billingResult.getResponseCode(), purchases);
    }

    /**
     * Consumes each purchase bought for the given product; each answer carries the purchase and
     * the product back to the listener.
     */
    public void consumeAsync(final List<Purchase> purchases, final SkuDetails skuDetails) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                for (final Purchase purchase : purchases) {
                    ConsumeParams params = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String token) {
                            mBillingUpdatesListener.onConsumeFinished(purchase, skuDetails, token,
                                    billingResult.getResponseCode());
                        }
                    });
                }
            }
        });
    }

    public void queryPurchase(final String skuType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                        mBillingUpdatesListener.onPurchaseHistoryResponse(skuType,
                                billingResult.getResponseCode(), list);
                    }
                });
            }
        });
    }

    public void destory() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mBillingClient = null;
    }
}
