/*
 * Runs the in-app purchase screen for a music account passed in the launching intent. It shows the
 * account, loads the partner's product list from the server, matches it against store SKU details
 * and lets the user buy the selected item. When billing setup finishes, the product fetch and both
 * SKU queries start. Tapping the payment button first refreshes the token and reloads account
 * info, and only that step starts the purchase flow. Results come back through the billing
 * listener: one-time items are consumed first, then the purchase is sent to the server for
 * validation. Shared fields carry state between these async steps, and onDestroy releases all Rx
 * subscriptions.
 */
package com.torsazo.assistant.ui.musicunbind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.model.AuthOauthResponse;
import com.torsazo.assistant.data.model.IabProductListResponse;
import com.torsazo.assistant.data.network.model.AuthInfoResponse;
import com.torsazo.assistant.data.network.model.KkboxExpiredRequest;
import com.torsazo.assistant.data.network.model.RefreshTokenResponse;
import com.torsazo.assistant.data.network.model.ValidPurchaseRequest;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MusicPurchaseActivity extends BaseActivity {

    @BindView(com.torsazo.assistant.R.id.txtAccount)
    TextView txtAccount;

    @BindView(com.torsazo.assistant.R.id.txtAccountType)
    TextView txtAccountType;

    @BindView(com.torsazo.assistant.R.id.rvPaymentList)
    RecyclerView rvPaymentList;

    /**
     * Bound through the imported R class while the other views use this app package's R; the
     * binding class does the same.
     */
    @BindView(R.id.btnPayment)
    Button btnPayment;

    @BindView(com.torsazo.assistant.R.id.privacyTermsView)
    ConstraintLayout privacyTermsView;

    @BindView(com.torsazo.assistant.R.id.useTermsView)
    ConstraintLayout useTermsView;

    @BindView(com.torsazo.assistant.R.id.imgMusic)
    ImageView imgMusic;

    /**
     * Created in initBilling, and its listener drives every purchase step; onDestroy expects it to
     * exist.
     */
    private BillingManager billingManager;
    /**
     * Every Rx subscription started here is added to this, so onDestroy can cancel them all and no
     * late response touches views after teardown.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Read from the intent extras in init. Its type string selects the partner for the server
     * calls, and its partner checks choose which terms pages open.
     */
    private AuthInfoResponse.OauthItemsBean oauthInfoBean;
    private String account;
    /**
     * Reset to empty on each successful product-list response, then filled by both SKU query
     * responses; every adapter built here reads this same list.
     */
    private List<MusicPurchaseAdapter.SkuDetailSet> finalSkuDetails;
    /**
     * Server product list; onSkuDetailsResponse drops store results while this is still null.
     */
    private List<IabProductListResponse.Product> serverProducts;

    /**
     * The SKU chosen just before initiatePurchaseFlow. onPurchasesUpdated reads it to choose
     * between consuming and validating directly, so it must be set before the flow starts.
     */
    private SkuDetails paymentSkuDetail;
    /**
     * Account data from getMusicOauth, stored before any purchase flow starts. The purchase
     * callbacks build a validation request only when it is non-null, and they use its first entry.
     */
    private AuthOauthResponse authOauthResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding Rx work first so no response shows a dialog or updates views on a
        // destroyed activity, then hands teardown to billingManager.destory.
        mCompositeSubscription.unsubscribe();
        billingManager.destory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_purchase;
    }

    @Override
    protected String getPageName() {
        return "auth";
    }

    private void init() {
        // Created first because every later network call adds its subscription to it.
        mCompositeSubscription = new CompositeSubscription();
        // Both extras are required: the bean is dereferenced at once and throughout, so a missing
        // extra fails here.
        Bundle bundle = getIntent().getExtras();
        oauthInfoBean = bundle.getParcelable("INTENT_EXTRA_OAUTH_INFO_BEAN");
        account = bundle.getString("INTENT_ACCOUNT");

        setTitle(oauthInfoBean.name + " - " + getString(R.string.payment_program));

        txtAccount.setText(account);
        txtAccountType.setText(oauthInfoBean.vipMsg);
        rvPaymentList.setLayoutManager(new LinearLayoutManager(this));

        // Both term rows reuse one row layout, so each title is found inside its own container
        // rather than by a unique id.
        TextView tvPrivacyTitle = privacyTermsView.findViewById(com.torsazo.assistant.R.id.txtTitle);
        TextView tvTermsTitle = useTermsView.findViewById(com.torsazo.assistant.R.id.txtTitle);

        tvPrivacyTitle.setText(R.string.privacy_right_policy);
        tvTermsTitle.setText(R.string.use_terms);

        // Only the two known partner types open a page; for any other type the tap does nothing.
        useTermsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oauthInfoBean.isKKBOX()) {
                    BrowserActivity.start(MusicPurchaseActivity.this, "https://www.kkbox.com/about/zh-tw/terms", false, false, true);
                } else if (oauthInfoBean.isFriday()) {
                    BrowserActivity.start(MusicPurchaseActivity.this, "http://omusic.friday.tw/instruction.php?k=termsofuse", false, false, true);
                }
            }
        });

        // Same partner choice as the terms row, opening the privacy pages instead.
        privacyTermsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oauthInfoBean.isKKBOX()) {
                    BrowserActivity.start(MusicPurchaseActivity.this, "https://www.kkbox.com/about/zh-tw/privacy?terr=tw", false, false, true);
                } else if (oauthInfoBean.isFriday()) {
                    BrowserActivity.start(MusicPurchaseActivity.this, "http://omusic.friday.tw/instruction.php?k=privacy", false, false, true);
                }
            }
        });

        // One rounding transform is shared by both load branches; the radius is a dimension
        // resource converted to pixels.
        RoundedCornersTransformation roundedCornersTransformation = GlideHelper.createBitmapRoundedCorners(this,
                getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        CenterCrop centerCrop = new CenterCrop();

        // With no icon URL, the default drawable is loaded with rounding only. With a URL,
        // center-crop runs before rounding so the corners are cut from the cropped image, and the
        // same default serves as placeholder and error image.
        if (TextUtils.isEmpty(oauthInfoBean.iconUrl)) {
            Glide.with(this)
                    .asBitmap()
                    .load(R.drawable.restaurant_default_preview)
                    .transform(roundedCornersTransformation)
                    .into(imgMusic);
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(oauthInfoBean.iconUrl)
                    .placeholder(R.drawable.restaurant_default_preview)
                    .error(R.drawable.restaurant_default_preview)
                    .transform(centerCrop, roundedCornersTransformation)
                    .into(imgMusic);
        }

        // Payment does not buy directly: getRefreshToken refreshes the token and account info,
        // then decides whether to start the purchase.
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRefreshToken(oauthInfoBean.type);
            }
        });

        // Billing is set up last. Its setup callback starts the product-list fetch, so products
        // load only after the store connection reports back.
        initBilling();
    }

    private void initBilling() {
        billingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished(int responseCode) {
                // 0 = OK, 1 = user canceled
                if (responseCode == 0 || responseCode == 1) {
                    getServerProductList(oauthInfoBean.type);
                } else {
                    // Other setup codes show the unavailable-product message; the code is passed
                    // in, but type 5 does not use it.
                    showErrDialog(getErrMsg(5, String.valueOf(responseCode)));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection shows the same message, with no code.
                showErrDialog(getErrMsg(5, ""));
            }

            @Override
            public void onConsumeFinished(Purchase purchase, SkuDetails skuDetails, String consumeToken, int responseCode) {
                // Consumption is requested only from the one-time branch of onPurchasesUpdated. On
                // success the request carries the consume token rather than the purchase token,
                // and subscription is set to false.
                if (responseCode == 0) {
                    // Without stored account data nothing is sent and no message appears.
                    if (authOauthResponse != null) {
                        ValidPurchaseRequest.UserInfo userInfo = new ValidPurchaseRequest.UserInfo();
                        userInfo.acesssToken = authOauthResponse.oauthInfo.get(0).accessToken;
                        userInfo.email = authOauthResponse.oauthInfo.get(0).getAccount();

                        // Only this partner type also sends the uid from the first account entry.
                        if (oauthInfoBean.isFriday()) {
                            userInfo.uid = authOauthResponse.oauthInfo.get(0).uid;
                        }

                        ValidPurchaseRequest.ShoppingList shoppingList = new ValidPurchaseRequest.ShoppingList();
                        // Partner id comes from getParenerId, so an unknown type sends the empty
                        // string it returns.
                        shoppingList.partnerId = getParenerId(oauthInfoBean.type);
                        shoppingList.productId = skuDetails.getSku();
                        shoppingList.productName = skuDetails.getTitle();
                        shoppingList.subscription = false;

                        ValidPurchaseRequest pickupPurchase = new ValidPurchaseRequest(purchase.getOrderId(), consumeToken, userInfo, shoppingList);

                        getValidPurhase(pickupPurchase, oauthInfoBean.type);
                    }
                } else {
                    showErrDialog(getErrMsg(4, String.valueOf(responseCode)));
                }
            }

            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                if (responseCode == 0) {
                    // One-time items are consumed and validated later in onConsumeFinished; any
                    // other type is validated here from the matching purchase.
                    if (paymentSkuDetail.getType().equals("inapp")) {
                        billingManager.consumeAsync(purchases, paymentSkuDetail);
                    } else {
                        for (Purchase purchase : purchases) {
                            // Each returned purchase whose first SKU equals the chosen one gets
                            // its own request, built with the purchase token and subscription set
                            // to true.
                            if (purchase.getSkus().get(0).equals(paymentSkuDetail.getSku())) {
                                if (authOauthResponse != null) {
                                    ValidPurchaseRequest.UserInfo userInfo = new ValidPurchaseRequest.UserInfo();
                                    userInfo.acesssToken = authOauthResponse.oauthInfo.get(0).accessToken;
                                    userInfo.email = authOauthResponse.oauthInfo.get(0).getAccount();

                                    if (oauthInfoBean.isFriday()) {
                                        userInfo.uid = authOauthResponse.oauthInfo.get(0).uid;
                                    }

                                    ValidPurchaseRequest.ShoppingList shoppingList = new ValidPurchaseRequest.ShoppingList();
                                    shoppingList.partnerId = getParenerId(oauthInfoBean.type);
                                    shoppingList.productId = paymentSkuDetail.getSku();
                                    shoppingList.productName = paymentSkuDetail.getTitle();
                                    shoppingList.subscription = true;

                                    ValidPurchaseRequest validPurchaseRequest = new ValidPurchaseRequest(purchase.getOrderId(), purchase.getPurchaseToken(),
                                            userInfo, shoppingList);

                                    getValidPurhase(validPurchaseRequest, oauthInfoBean.type);
                                }
                            }
                        }
                    }
                } else {
                    // Non-zero results, including a cancel, go to getErrMsg type 3, which shows
                    // the cancel text for code 1.
                    showErrDialog(getErrMsg(3, String.valueOf(responseCode)));
                }

            }

            @Override
            public void onSkuDetailsResponse(int responseCode, String debugMessage, List<SkuDetails> skuDetailsList) {
                // A zero code with a list continues; any other code, or a null list, shows the
                // SKU-query message.
                if (responseCode == 0 && skuDetailsList != null) {
                    if (skuDetailsList == null || serverProducts == null) {
                        // If the server list has not arrived, the response is dropped with no
                        // message.
                        return;
                    }

                    List<SkuDetails> clientSkuDetails = new ArrayList<>();

                    if (skuDetailsList != null && serverProducts != null) {
                        // Each server product's name is paired with the store SKU whose id
                        // matches. Example: products [A, B] and an inapp reply holding only B
                        // gives position 1, size 0 <= 1, so B is appended, giving [B]. A later
                        // subs reply holding A gives position 0 with size 1 > 0, so A is inserted
                        // at index 0, giving [A, B].
                        for (int position = 0; position < serverProducts.size(); position++) {
                            IabProductListResponse.Product product = serverProducts.get(position);
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (product.iapProductId.equals(skuDetails.getSku())) {
                                    if (finalSkuDetails.size() <= position) {
                                        finalSkuDetails.add(new MusicPurchaseAdapter.SkuDetailSet(product.productName, skuDetails));
                                    } else {
                                        finalSkuDetails.add(position, new MusicPurchaseAdapter.SkuDetailSet(product.productName, skuDetails));
                                    }
                                }
                            }
                        }
                    }

                    // Each reply, inapp or subs, replaces the adapter with one built on the shared
                    // list; selecting an item enables the payment button.
                    rvPaymentList.setAdapter(new MusicPurchaseAdapter(MusicPurchaseActivity.this, finalSkuDetails, new MusicPurchaseAdapter.OnItemClickListener() {
                        @Override
                        public void onClick() {
                            btnPayment.setEnabled(true);
                        }
                    }));
                } else {
                    showErrDialog(getErrMsg(2, String.valueOf(responseCode)));
                }
            }

            @Override
            public void onBillingFlow(int responseCode) {
                // Only failures to launch the flow are reported here; the purchase outcome arrives
                // in onPurchasesUpdated.
                if (responseCode != 0) {
                    showErrDialog(getErrMsg(1, String.valueOf(responseCode)));
                }
            }

            @Override
            public void onPurchaseHistoryResponse(String type, int responseCode, List<PurchaseHistoryRecord> purchases) {
            }
        });
    }

    private void getServerProductList(String type) {
        // Work runs on the io scheduler and results arrive on the ui scheduler, so the callbacks
        // may touch views and show dialogs.
        Subscription subscription = Injection.providerDataManager().getIabProductList(AccountPreferenceHelper.getSessionId(), getParenerId(type))
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<IabProductListResponse>() {
                    @Override
                    public void call(IabProductListResponse iabProductListResponse) {
                        if (iabProductListResponse.isSuccess()) {
                            // Saved before the queries so onSkuDetailsResponse can map store SKUs
                            // back to server products and their names.
                            serverProducts = iabProductListResponse.productList;

                            ArrayList<String> skuItemNames = new ArrayList<>();
                            for (IabProductListResponse.Product product : iabProductListResponse.productList) {
                                skuItemNames.add(product.iapProductId);
                            }

                            // Both queries below add to this one list, and their replies arrive
                            // separately and in either order.
                            finalSkuDetails = new ArrayList<>();
                            billingManager.querySkuDetailAsync(skuItemNames, "inapp");
                            billingManager.querySkuDetailAsync(skuItemNames, "subs");
                        } else {
                            // The server code is passed in, but the type 7 message does not
                            // include it.
                            showErrDialog(getErrMsg(7, iabProductListResponse.errCode));
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrDialog(getErrMsg(7, "throwable"));
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    private void getValidPurhase(ValidPurchaseRequest validPurchaseRequest, final String type) {
        // Posts the purchase for server validation; type is final so the refresh call inside the
        // success dialog can use it.
        Subscription subscription = Injection.providerDataManager().getValidPurhase(AccountManager.getInstance().getAccountInfo().sessionId, validPurchaseRequest)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // On "00" a success dialog appears; its confirm refreshes the token and
                        // then closes the screen whether the refresh succeeds or fails.
                        if (baseResponse.getErrCode().equals("00")) {
                            final TorsazoAlertDialog successDialog = new TorsazoAlertDialog(MusicPurchaseActivity.this);
                            successDialog.setMessage(MusicPurchaseActivity.this.getString(R.string.music_dialog_payment_success));
                            successDialog.setButtonText(getString(R.string.confirm));
                            successDialog.setCallback(new TorsazoAlertDialog.Callback() {
                                @Override
                                public void onSubmit() {
                                    successDialog.dismiss();

                                    Subscription subscription = Injection.providerDataManager().getRefreshToken(AccountPreferenceHelper.getSessionId(), type)
                                            .subscribeOn(Injection.provideSchedulerProvider().io())
                                            .observeOn(Injection.provideSchedulerProvider().ui())
                                            .subscribe(new Action1<RefreshTokenResponse>() {
                                                @Override
                                                public void call(RefreshTokenResponse refreshTokenResponse) {
                                                    finish();
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    finish();
                                                }
                                            });

                                    mCompositeSubscription.add(subscription);
                                }

                                // Cancel leaves the dialog and the screen as they are.
                                @Override
                                public void onCancel() {
                                }
                            });
                            successDialog.show();
                        } else {
                            // Other codes show the validation message with the server's code in
                            // it.
                            showErrDialog(getErrMsg(6, baseResponse.getErrCode()));
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrDialog(getErrMsg(6, "throwable"));
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    private void getRefreshToken(String type) {
        // flatMap chains the token refresh into getMusicOauth, so both calls run on io and only
        // the account data reaches the subscriber.
        Subscription subscription = Injection.providerDataManager().getRefreshToken(AccountPreferenceHelper.getSessionId(), type)
                .flatMap(new Func1<RefreshTokenResponse, Observable<AuthOauthResponse>>() {
                    @Override
                    public Observable<AuthOauthResponse> call(RefreshTokenResponse refreshTokenResponse) {
                        if (!refreshTokenResponse.isSuccess()) {
                            final String errCode = refreshTokenResponse.errCode;
                            // runs on the io scheduler, the dialog has to be created on the main thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrDialog(getErrMsg(9, errCode));
                                }
                            });
                            // Empty completes without an item, so the success callback below never
                            // runs and only the dialog above appears.
                            return Observable.empty();
                        }

                        return Injection.providerDataManager().getMusicOauth(AccountPreferenceHelper.getSessionId(), type, true);
                    }
                })
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<AuthOauthResponse>() {
                    @Override
                    public void call(final AuthOauthResponse authOauthResponse) {
                        if (authOauthResponse.isSuccess()) {
                            MusicPurchaseActivity.this.authOauthResponse = authOauthResponse;

                            // For the first partner check, the purchase starts when the
                            // subscription or valid flag is not "1". If both are "1", or the type
                            // passes neither check, nothing happens and no message shows.
                            if (authOauthResponse.oauthInfo.get(0).isFriday()
                                    && (!authOauthResponse.oauthInfo.get(0).extra.subscription.equals("1")
                                    || !authOauthResponse.oauthInfo.get(0).extra.valid.equals("1"))) {
                                // The cast relies on the SKU reply having set this adapter; if
                                // getSelectItem returns null, no flow starts.
                                paymentSkuDetail = ((MusicPurchaseAdapter) rvPaymentList.getAdapter()).getSelectItem();

                                if (paymentSkuDetail != null) {
                                    billingManager.initiatePurchaseFlow(paymentSkuDetail);
                                }
                            } else if (authOauthResponse.oauthInfo.get(0).isKKBOX()) {
                                // The other partner type first asks the server to check its
                                // subscription with the access token.
                                Subscription subscription = Injection.providerDataManager().checkSubKKBOX(AccountPreferenceHelper.getSessionId(),
                                        new KkboxExpiredRequest("APP_ANDROID", authOauthResponse.oauthInfo.get(0).accessToken))
                                        .subscribeOn(Injection.provideSchedulerProvider().io())
                                        .observeOn(Injection.provideSchedulerProvider().ui())
                                        .subscribe(new Action1<BaseResponse>() {
                                            @Override
                                            public void call(BaseResponse baseResponse) {
                                                // "00" allows the purchase, "1401" shows the account
                                                // message, and any other code ends with no message.
                                                if (baseResponse.getErrCode().equals("00")) {
                                                    paymentSkuDetail = ((MusicPurchaseAdapter) rvPaymentList.getAdapter()).getSelectItem();

                                                    if (paymentSkuDetail != null) {
                                                        billingManager.initiatePurchaseFlow(paymentSkuDetail);
                                                    }
                                                } else if (baseResponse.getErrCode().equals("1401")) {
                                                    showErrDialog(getErrMsg(8, ""));
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                showErrDialog(getErrMsg(8, ""));
                                            }
                                        });

                                mCompositeSubscription.add(subscription);
                            }

                        } else {
                            // The type 8 message takes no code, so errCode does not appear in the
                            // text.
                            showErrDialog(getErrMsg(8, authOauthResponse.errCode));
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrDialog(getErrMsg(8, ""));
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Maps the two known type strings to partner ids for server requests; any other type returns
     * the initial empty string.
     */
    private String getParenerId(String type) {
        String parenerId = "";
        switch (type) {
            case "friday-music":
                parenerId = "PARTNER0002";
                break;

            case "kkbox-music":
                parenerId = "PARTNER0003";
                break;

            default:
                break;
        }
        return parenerId;
    }

    /**
     * type tells which step failed: 1 billing flow, 2 SKU query, 3 purchase update, 4 consume, 5 billing
     * setup or disconnect, 6 server validation, 7 product list, 8 account check, 9 token refresh.
     * Types without a case
     * return an empty string. Types 1, 3 and 4 put type and errCode into the message.
     * For example, type 3 with code 7 gives the payment error formatted with 3 and 7.
     */
    private String getErrMsg(int type, String errCode) {
        String err = "";
        switch (type) {
            case 1:
            case 3:
            case 4:
                // response code 1 means the user canceled
                if (errCode.equals(String.valueOf(1))) {
                    err = getString(R.string.music_dialog_payment_cancel);
                } else {
                    err = getString(R.string.music_dialog_payment_error, type, errCode);
                }
                break;

            case 2:
            case 5:
                // SKU-query and setup failures share one message and do not use the code.
                err = getString(R.string.music_dialog_unable_product);
                break;

            case 6:
                // Besides types 1, 3 and 4, only this type formats the code into its message.
                err = getString(R.string.music_dialog_valid_purchase_error, errCode);
                break;

            case 7:
                err = getString(R.string.music_dialog_server_error);
                break;

            case 8:
            case 9:
                err = getString(R.string.music_dialog_account_error);
                break;

            default:
                break;
        }
        return err;
    }

    /**
     * Builds a one-button dialog whose confirm only dismisses it.
     */
    private void showErrDialog(String msg) {
        final TorsazoAlertDialog errDialog = new TorsazoAlertDialog(MusicPurchaseActivity.this);
        errDialog.setMessage(msg);
        errDialog.setButtonText(getString(R.string.confirm));
        errDialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onSubmit() {
                errDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });

        // Skipped while the activity is finishing, for example after the success flow calls
        // finish, so no dialog opens on a closing screen.
        if (!isFinishing()) {
            errDialog.show();
        }
    }

}
