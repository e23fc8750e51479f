/*
 * Shows the user's authorization list. On each start it builds a new adapter for the outer
 * RecyclerView and fetches the auth groups. It then checks the TaxiGo binding status, which may
 * insert a TaxiGo entry at the top of the first group, and hands the groups to the adapter. When
 * at least one group is shown, it fetches the validity list, merges it with the service expiry
 * dates and puts the result as one row above the groups. Each step starts only from the previous
 * step's callback. Every request runs on the IO scheduler, is delivered on the UI scheduler and is
 * held in one CompositeSubscription that onDestroy unsubscribes.
 */
package com.torsazo.assistant.ui.auth;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.network.model.TaxiGoResponse;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class AuthActivity extends BaseActivity {

    /**
     * Filled by AuthActivity_ViewBinding from R.id.auth_list and set back to null by its unbind.
     */
    @BindView(R.id.auth_list)
    RecyclerView mAuthList;
    /**
     * Recreated by each getAuthList call and read by the callbacks of all later steps when they
     * run.
     */
    private AuthListAdapter authListAdapter;
    /**
     * Holds every request subscription so onDestroy can cancel any still pending. It is created in
     * onCreate, which runs before the first onStart adds to it.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected String getPageName() {
        return "auth";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.auth_title);
        mCompositeSubscription = new CompositeSubscription();
        Timber.tag("AuthActivity").d("onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen builds a new adapter (in getAuthList)
        // and reloads the list rather than appending to stale rows.
        getAuthList();
        Timber.tag("AuthActivity").d("onStart");
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAuthList.setLayoutManager(linearLayoutManager);
        // The outer layout manager is passed in so the adapter's validity row can scroll this list
        // back to its first item.
        authListAdapter = new AuthListAdapter<>(this, linearLayoutManager);
        mAuthList.setAdapter(authListAdapter);
    }

    void getAuthList() {
        // A reload after unbinding starts from an empty list, so the groups are not added twice.
        initRecyclerView();
        // The list is selected by the session id and the literal "vpa". subscribeOn keeps the
        // request off the main thread, and observeOn delivers the result on the UI thread, where
        // toasts and adapter updates are made.
        Subscription subscriptionAuthListResponse = Injection.providerDataManager()
                .getAuthList(AccountPreferenceHelper.getSessionId(), "vpa")
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<AuthListResponse>() {
                    @Override
                    public void call(final AuthListResponse authListResponse) {
                        Timber.tag("AuthActivity").d("authListResponse: "
                                + JsonUtils.toJson(authListResponse));

                        // Only errCode 0 continues to the TaxiGo check. Any other code, like a
                        // failed request, ends the chain with a toast and leaves the new adapter
                        // empty.
                        if (authListResponse.errCode == 0) {
                            addTaxiGoItem(authListResponse);
                        } else {
                            Timber.tag("AuthActivity").e("receive authList, " +
                                    "error code:%s,error massage:%s", authListResponse.errCode,
                                    authListResponse.errMsg);
                            Toast.makeText(AuthActivity.this, R.string.auth_list_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("AuthActivity").e(throwable);
                        Toast.makeText(AuthActivity.this,
                                R.string.auth_list_error, Toast.LENGTH_SHORT).show();
                    }
                });
        mCompositeSubscription.add(subscriptionAuthListResponse);
    }

    private void addTaxiGoItem(final AuthListResponse authListResponse) {
        // Builds the TaxiGo entry by parsing a JSON template into an OauthInfoBean. Its name comes
        // from the taxigo_title string, its type is taxi_go and is_bound is false in the template.
        final AuthListResponse.OauthServiceInfoBean.OauthInfoBean taxiGoItem = JsonUtils
                .toObject("{\"name\": \"" + getString(R.string.taxigo_title) + "\"," +
                        "\"type\": \"taxi_go\"," +
                        "\"icon_url\": \"https://assets.example/icon/taxigo.png"
                        + "\","
                        + "\"auth_url\": \"\"," +
                        "\"need_auth\": true," +
                        "\"is_redirect\": false," +
                        "\"is_bound\": false}", AuthListResponse.OauthServiceInfoBean
                        .OauthInfoBean.class);

        // The status check is keyed by the wwid from AccountPreferenceHelper, not by the session
        // id used for the list.
        Subscription subscription = Injection.providerDataManager()
                .checkTaxiGoOauthStatus(AccountPreferenceHelper.getWwid())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        handleAuthList(authListResponse);
                    }
                })
                .subscribe(new Action1<TaxiGoResponse>() {
                    @Override
                    public void call(TaxiGoResponse taxiGoResponse) {
                        Timber.tag("AuthActivity").d("TaxiGoResponse: " +
                                JsonUtils.toJson(taxiGoResponse));
                        // Any error code except 1004 keeps the entry, with isBound copied from
                        // isSuccess(); with 1004 the groups are shown without it. E.g. code 0 with
                        // isSuccess() true gives a bound TaxiGo entry at index 0 of the first
                        // group.
                        if (taxiGoResponse.getErrorCode() != 1004) {
                            taxiGoItem.isBound = taxiGoResponse.isSuccess();
                            // Inserted into the first group only when at least one group exists.
                            if (!authListResponse.oauthServiceInfo.isEmpty())
                                authListResponse.oauthServiceInfo.get(0).oauthInfo.add(0, taxiGoItem);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("AuthActivity").e(throwable);
                        Toast.makeText(AuthActivity.this,
                                R.string.auth_list_error, Toast.LENGTH_SHORT).show();
                        // A failed status check still inserts the entry, keeping the isBound value
                        // parsed from the template.
                        if (!authListResponse.oauthServiceInfo.isEmpty())
                            authListResponse.oauthServiceInfo.get(0).oauthInfo.add(0, taxiGoItem);
                    }
                });
        mCompositeSubscription.add(subscription);

    }

    private void handleAuthList(AuthListResponse authListResponse) {
        Timber.tag("AuthActivity").d("authListResponse: "
                + JsonUtils.toJson(authListResponse));
        // The groups are appended after any rows the adapter already holds. Validity is requested
        // only when at least one group exists, so an empty auth list never gets a validity row.
        authListAdapter.addDatas(authListResponse.oauthServiceInfo);
        if (authListResponse.oauthServiceInfo.size() > 0)
            getValidity();
    }

    private void getValidity() {
        Timber.tag("AuthActivity").d("phone=" + AccountPreferenceHelper
                .getPhoneNumber() + "wwid=" + AccountPreferenceHelper.getWwid());
        Subscription subscription = Injection.providerDataManager()
                .getValidityList(AccountPreferenceHelper.getWwid(), "id")
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<ValidityResponse>() {
                    @Override
                    public void call(final ValidityResponse validityResponse) {
                        // Success is the string code "00". A "00" response with a null data list
                        // stops here with no validity row, and any other code toasts the server
                        // message followed by the code in parentheses.
                        if (validityResponse.getErrCode().equals("00")) {
                            Timber.tag("AuthActivity").d("success," +
                                    " validityResponse=" + validityResponse.toString());
                            if (validityResponse.getValidityDataList() != null)
                                checkServiceExpired(validityResponse);
                        } else {
                            Timber.tag("AuthActivity").e("receive " +
                                    "validityList, error code:%s,error massage:%s", validityResponse.getErrCode(),
                                    validityResponse.getErrMsg());
                            Toast.makeText(AuthActivity.this, validityResponse.getErrMsg() + " (" + validityResponse.getErrCode() + ")",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("AuthActivity").e(throwable);
                        Toast.makeText(AuthActivity.this,
                                R.string.network_error_fail, Toast.LENGTH_SHORT).show();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Merges the validity list from getValidity with the list from getServiceExpiredDate, writes
     * the result into validityResponse's own list and then prepends that response to the adapter
     * as one row.
     */
    private void checkServiceExpired(final ValidityResponse validityResponse) {

        Subscription subscription = Injection.providerDataManager()
                .getServiceExpiredDate()
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<List<ValidityResponse.ValidityData>>() {
                    @Override
                    public void call(List<ValidityResponse.ValidityData> serviceExpiredDateList) {

                        Timber.tag("AuthActivity").d("success, " +
                                "serviceExpiredDateList=" + serviceExpiredDateList.toString());

                        // An empty validity list takes every expiry entry, if there are any. A
                        // null expiry list with a non-empty validity list skips merging and shows
                        // the validity list as it is.
                        if (validityResponse.getValidityDataList().size() <= 0) {
                            if (serviceExpiredDateList != null && serviceExpiredDateList.size() > 0) {
                                validityResponse.getValidityDataList()
                                        .addAll(serviceExpiredDateList);
                            }
                        } else if (serviceExpiredDateList != null) {
                            // backListClone starts with all expiry entries and loses each one that
                            // matches by partnerId, so only unmatched entries are appended after
                            // the loop. E.g. validity [A, B] and expiry [A, C] give [A, B, C],
                            // with A possibly updated from the expiry side.
                            List<ValidityResponse.ValidityData> backListClone = new ArrayList<>();
                            backListClone.addAll(serviceExpiredDateList);
                            for (ValidityResponse.ValidityData settingData : validityResponse
                                    .getValidityDataList()) {
                                for (int i = 0; i < serviceExpiredDateList.size(); i++) {
                                    if (serviceExpiredDateList.get(i).getPartnerId()
                                            .equals(settingData.getPartnerId())) {
                                        backListClone.remove(serviceExpiredDateList.get(i));
                                        try {
                                            // Both dates are parsed as yyyy-MM-dd. A parse failure
                                            // is caught and printed, leaves that entry unchanged,
                                            // and matching goes on with the next pair.
                                            SimpleDateFormat formatter = new SimpleDateFormat(
                                                    "yyyy-MM-dd");
                                            Date expiredDateBack = formatter.parse(
                                                    serviceExpiredDateList.get(i)
                                                            .getExpiredDate());
                                            Date expiredDateSetting = formatter.parse
                                                    (settingData.getExpiredDate());
                                            // The expiry side wins when the validity date is on or
                                            // before it, equal dates included. The entry then
                                            // takes the expiry partner name and the expiry date
                                            // with the expire string appended; a later validity
                                            // date is kept.
                                            if ((expiredDateSetting == null)
                                                    || (expiredDateSetting.getTime() <=
                                                    expiredDateBack.getTime())) {
                                                settingData.setPartnerName(serviceExpiredDateList
                                                        .get(i).getPartnerName());
                                                settingData.setExpiredDate(serviceExpiredDateList
                                                        .get(i).getExpiredDate() +
                                                        getString(R.string.expire));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            //剩下的是back中有而上传setting中没有的過期資料，则直接将back中東西添加进list中
                            validityResponse.getValidityDataList().addAll(backListClone);
                        }
                        // Runs for every successful response, even when the merged list is empty,
                        // and places the row at index 0, above the groups.
                        authListAdapter.addDatasToTop(validityResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("AuthActivity").e("get " +
                                "service expired api," + throwable.getMessage());
                        Toast.makeText(AuthActivity.this,
                                R.string.network_error_fail, Toast.LENGTH_SHORT).show();
                    }
                });

        mCompositeSubscription.add(subscription);
    }



    @Override
    protected void onDestroy() {
        Timber.tag("AuthActivity").d("onDestroy");
        // Unsubscribing before super.onDestroy stops pending callbacks from touching the adapter
        // or showing toasts once the screen is destroyed. A CompositeSubscription that has been
        // unsubscribed also unsubscribes anything added to it later.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

}
