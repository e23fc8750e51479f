/*
 * Builds the list of header entries for a device screen by chaining network requests and handing
 * the result to a HeaderBindAdapter. getAuthList starts the chain; addTaxiGoItem adds a locally
 * built taxi entry, checks its link status and rebuilds headList; getValidity merges two validity
 * sources and may put a validity entry at the front; initData adds music entries and submits the
 * list. headList is shared state that each run rebuilds, and every request goes into one
 * CompositeSubscription. Results are observed on the UI scheduler, so the list is changed from one
 * thread.
 */
package com.torsazo.assistant.ui.main.device.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.fet.speaker.R
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.Injection
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper
import com.torsazo.assistant.data.model.AuthListResponse
import com.torsazo.assistant.data.network.model.TaxiGoResponse
import com.torsazo.assistant.data.network.model.ValidityResponse
import com.torsazo.assistant.util.JsonUtils

import java.text.SimpleDateFormat
import java.util.Locale

import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class DeviceViewModel : ViewModel() {
    companion object {
        private const val TYPE_EQL = "eql"
        private const val TYPE_ZZ = "zhizhu"
        val TYPE_KKBOX = "kkbox-music"
        val TYPE_FRIDAY = "friday-music"
        val TYPE_TAXI = "taxi_go"
        /**
         * Type tag for the validity entry, also used to spot one already present in headList.
         */
        val TYPE_VALIDITY = "validity"
    }
    /**
     * Stays null until a taxi check returns something other than 1004; getValidity and initData
     * dereference it with !!, and they run only after it has been reassigned.
     */
    var headList: ArrayList<AuthListResponse.OauthServiceInfoBean.OauthInfoBean>? = null
    /**
     * Holds each request of the chain so that onCleared can cancel them together.
     */
    private val mCompositeSubscription = CompositeSubscription()

    val TAG = "AuthDataApi"

    /**
     * Clearing the subscriptions keeps late callbacks from touching the adapter once the ViewModel
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()
        mCompositeSubscription.clear()
        headList = null
    }

    fun getAuthList(context: Context,
                    headerBindAdapter: HeaderBindAdapter) {
        // Only errCode 0 goes on to the taxi step; a failure or any other code is just logged and
        // the adapter is left as it was.
        val sub = Injection.providerDataManager()
            .getAuthList(AccountPreferenceHelper.getSessionId(), "vpa")
            .subscribeOn(Injection.provideSchedulerProvider().io())
            .observeOn(Injection.provideSchedulerProvider().ui())
            .subscribe({ authListResponse ->
                Timber.tag(TAG)
                    .d("authListResponse: " + JsonUtils.toJson(authListResponse))
                if (authListResponse.errCode == 0) {
                    addTaxiGoItem(authListResponse, context, headerBindAdapter)
                }
            }, Action1 { throwable: Throwable? ->
                Timber.tag(TAG).e(throwable)
            })
        mCompositeSubscription.add(sub)
    }
    private fun addTaxiGoItem(
        authListResponse: AuthListResponse, context: Context,
        headerBindAdapter: HeaderBindAdapter) {
        // The taxi entry starts unbound with need_auth true; isBound is set later from the status
        // check.
        val taxiGo: AuthListResponse.OauthServiceInfoBean.OauthInfoBean = JsonUtils.toObject(
            "{" +
                    "\"name\": \"" + context.getString(R.string.taxigo_title) + "\"," +
                    "\"type\": \"taxi_go\"," +
                    "\"icon_url\": \"https://assets.example/icon/taxigo.png\"," +
                    "\"auth_url\": \"\"," +
                    "\"need_auth\": true," +
                    "\"is_redirect\": false,"  +
                    "\"is_bound\": false}",
            AuthListResponse.OauthServiceInfoBean.OauthInfoBean::class.java
        )!!
        val sub = Injection.providerDataManager()
            .checkTaxiGoOauthStatus(
                AccountPreferenceHelper.getWwid()
            )
            .subscribeOn(Injection.provideSchedulerProvider().io())
            .observeOn(Injection.provideSchedulerProvider().ui())
            .doAfterTerminate {
            }
            .onErrorReturn { throwable ->
                // A failed check counts as not linked, so the rest of the list is still shown.
                Timber.tag(TAG).e(throwable)
                // -1 is not 1004, so the rebuild below still runs for a failed check.
                JsonUtils.toObject("{\"errorCode\": -1}", TaxiGoResponse::class.java)
            }
            .subscribe(
                { taxiGoResponse ->
                    Timber.tag(TAG).d("TaxiGoResponse: " + JsonUtils.toJson(taxiGoResponse))
                    // Code 1004 stops the chain here, so neither validity nor music data is loaded
                    // and the adapter keeps its old list.
                    if (taxiGoResponse.errorCode != 1004) {
                        val isBound = taxiGoResponse.isSuccess
                        taxiGo.isBound = isBound
                        // Requires at least one service group, because the taxi entry goes to the
                        // front of the first group's list.
                        authListResponse.oauthServiceInfo[0].oauthInfo.add(0, taxiGo)
                        headList = null
                        // The adapter is cleared before headList gets a fresh list, so it never
                        // shows half-built content.
                        headerBindAdapter.submitList(null)
                        headList = ArrayList()
                        for (bean in authListResponse.oauthServiceInfo) {
                            for (item in bean.oauthInfo) {
                                if (item != null && item.type != null) {
                                    // An entry is kept only if it is in the user's list and is
                                    // bound or needs no auth; an inMine entry with needAuth true
                                    // and isBound false is skipped.
                                    if (item.inMine && (item.isBound || !item.needAuth)) {
                                        // Duplicates across groups are dropped through the bean's
                                        // equals.
                                        if (!headList!!.contains(item))
                                            headList!!.add(item)
                                    }
                                }
                            }
                        }
                        getValidity(headerBindAdapter, context)
                    }
                },
                { throwable: Throwable? -> Timber.tag(TAG).e(throwable) }
            )
        mCompositeSubscription.add(sub)
    }
    private fun getValidity(headerBindAdapter: HeaderBindAdapter, context: Context) {
        Timber.tag(TAG)
            .d(
                "phone=" + AccountPreferenceHelper.getPhoneNumber() + "wwid=" + AccountPreferenceHelper.getWwid()
            )
        // zip waits for both sources; the first is the validity list and the second the service
        // expiry list, which the merge takes as its list argument.
        val sub = Observable.zip(
            Injection.providerDataManager().getValidityList(
                AccountPreferenceHelper.getWwid(), "id"
            ),
            Injection.providerDataManager().serviceExpiredDate,
            { zz1, eql1 -> compareAndMergeValidityList(eql1, zz1) }
        ).subscribeOn(Injection.provideSchedulerProvider().io())
            .observeOn(Injection.provideSchedulerProvider().ui())
            .subscribe({ validityResponse ->
                if ("00" == validityResponse.errCode) {
                    Timber.tag(TAG)
                        .d("success, validityResponse=$validityResponse")
                    // Only the first entry of the merged list becomes a header item.
                    if (validityResponse.getValidityDataList() != null && validityResponse.getValidityDataList().size > 0) {
                        //有权益信息
                        val item = AuthListResponse.OauthServiceInfoBean.OauthInfoBean()
                        item.name = validityResponse.getValidityDataList()[0].partnerName
                        item.type = TYPE_VALIDITY
                        // The expiry text is parsed as date plus time, reformatted as
                        // year/month/day only, and the localized expire suffix is appended.
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val simpleDateFormat1 = SimpleDateFormat("yyyy/MM/dd")
                        item.choiceMsg =
                            simpleDateFormat1.format(
                                simpleDateFormat.parse(validityResponse.getValidityDataList()[0]
                                    .expiredDate)
                            ) + context.getString(R.string.expire)
                        // If a validity entry is already present the new one is discarded;
                        // return@subscribe keeps initData from running twice.
                        for (bean in headList!!) {
                            if (bean.type == TYPE_VALIDITY) {
                                initData(headerBindAdapter)
                                return@subscribe
                            }
                        }
                        if (!headList!!.contains(item))
                            headList!!.add(0, item)
                    }
                    initData(headerBindAdapter)
                } else {
                    Timber.tag(TAG).e(
                        "receive validityList, error code:%s,error massage:%s",
                        validityResponse.errCode,
                        validityResponse.errMsg
                    )
                    initData(headerBindAdapter)
                }
            }, { throwable: Throwable? ->
                Timber.tag(TAG).e(throwable)
                // A failure of either zipped source also falls through to the music step.
                initData(headerBindAdapter)
            })
        mCompositeSubscription.add(sub)
    }
    /**
     * Runs only when the validity response has code "00" and the expiry list is not empty; the
     * response is changed in place and returned. Each expiry entry is matched by partnerId, and an
     * unmatched one is appended; if the validity list is empty, every expiry entry is appended.
     */
    private fun compareAndMergeValidityList(
        mExpiredList: List<ValidityResponse.ValidityData>,
        validityResponse: ValidityResponse
    ): ValidityResponse {
        if ("00" == validityResponse.errCode) {
            if (mExpiredList.size > 0) {
                if (validityResponse.getValidityDataList() != null && validityResponse.getValidityDataList().size > 0) {
                    // Only the date part is parsed here, unlike the date-and-time pattern used for
                    // display in getValidity.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    for (i in mExpiredList.indices) {
                        var isHasData = false
                        for (j in validityResponse.getValidityDataList().indices) {
                            if (mExpiredList[i].partnerId !=
                                validityResponse.getValidityDataList()[j].partnerId
                            ) {
                                continue
                            }
                            isHasData = true
                            val date_i =
                                sdf.parse(mExpiredList[i].expiredDate)
                            val date_j =
                                sdf.parse(validityResponse.getValidityDataList()[j].expiredDate)
                            // The later of two dates wins: if the validity entry ends on day 5 and
                            // the expiry entry on day 9, the name and day 9 are copied over; if
                            // the validity date is later, it stays.
                            if (date_j != null && date_j.time < date_i.time) {
                                validityResponse.getValidityDataList()[j].partnerName =
                                    mExpiredList[i].partnerName
                                validityResponse.getValidityDataList()[j].expiredDate =
                                    mExpiredList[i].expiredDate
                            } else if (date_j == null) {
                                validityResponse.getValidityDataList()[j].partnerName =
                                    mExpiredList[i].partnerName
                                validityResponse.getValidityDataList()[j].expiredDate =
                                    mExpiredList[i].expiredDate
                            }
                            // Only the first validity entry with a matching partnerId is compared.
                            break
                        }
                        if (!isHasData) {
                            validityResponse.getValidityDataList().add(mExpiredList[i])
                        }
                    }
                } else {
                    // The safe call skips the append when the validity list is null.
                    validityResponse.getValidityDataList()?.addAll(mExpiredList)
                }
            }
        }
        return validityResponse
    }
    /**
     * Last step of the chain: the music auth items are merged into headList and the list is
     * submitted.
     */
    private fun initData(headerBindAdapter: HeaderBindAdapter) {
        Timber.tag(TAG).d("success, validityResponse= initData")
        val sub = Injection.providerDataManager()
            .getAuthMusic(
                AccountPreferenceHelper.getSessionId(),
                "music"
            )
            .subscribeOn(Injection.provideSchedulerProvider().io())
            .observeOn(Injection.provideSchedulerProvider().ui())
            .subscribe({ authInfoResponse ->
                if (authInfoResponse.oauthItems.size > 0) {
                    Timber.tag(TAG)
                        .d("success, AuthInfoResponse=$authInfoResponse")
                    for (oauthItem in authInfoResponse.oauthItems) {
                        if (oauthItem != null && oauthItem.type != null) {
                            // Same rule as the taxi step, bound or needing no auth, but without
                            // the inMine check.
                            if (oauthItem.isBound || !oauthItem.needAuth) {
                                val item =
                                    AuthListResponse.OauthServiceInfoBean.OauthInfoBean()
                                item.name = oauthItem.name
                                item.type = oauthItem.type
                                if (oauthItem.username != null) {
                                    // With username user1 and vipMsg VIP the label reads "user1
                                    // VIP"; without a username only vipMsg is shown.
                                    item.choiceMsg = oauthItem.username + " " + oauthItem.vipMsg
                                } else {
                                    item.choiceMsg = oauthItem.vipMsg
                                }
                                if (!headList!!.contains(item))
                                    // Insert after the first entry, or append when the list is empty
                                    headList!!.add(minOf(1, headList!!.size), item)
                            }
                        }
                    }
                }
                // Submitted even when no music item was added; an error in this request is only
                // logged, so nothing is submitted and the adapter stays empty after the earlier
                // clear.
                headerBindAdapter.submitList(headList!!)
            }, { throwable: Throwable -> LogUtil.d(TAG, throwable.message) })
        mCompositeSubscription.add(sub)
    }
}
