/*
 * Shows the music-service authorizations, vouchers and promotion tips for the signed-in session,
 * and lets the user redeem vouchers or register music authorizations. onCreate sets up four
 * RecyclerViews with empty adapters, and onStart fires four independent background requests, each
 * observed on the UI scheduler, that fill those adapters. initData caches the returned oauth
 * items; setVoucher and setMusicAuth read that cache to refuse providers that need authorization
 * but are not yet bound before sending anything. Every subscription goes into one
 * CompositeSubscription, which is created in onCreate and unsubscribed in onDestroy, so it must
 * exist before any request method runs.
 */
package com.torsazo.assistant.ui.auth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.fet.speaker.R
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.Injection
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper
import com.torsazo.assistant.data.network.model.AuthConfRequestBody
import com.torsazo.assistant.data.network.model.AuthInfoResponse
import com.torsazo.assistant.data.network.model.AuthVoucherBody
import com.torsazo.assistant.data.network.model.MusicRegisterRequest
import com.torsazo.assistant.ui.base.BaseActivity
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog
import kotlinx.android.synthetic.main.activity_select_auth.*
import rx.subscriptions.CompositeSubscription

/**
 * Each request method reads the session id from AccountPreferenceHelper on every call, so the
 * values used always reflect the current login.
 */
class AuthSelectActivity: BaseActivity() {
    val TAG = "AuthSelectActivity"

    /**
     * Non-null from onCreate until the activity dies; every request method dereferences it with
     * !!, so calling them before onCreate throws.
     */
    private var mCompositeSubscription: CompositeSubscription? = null

    /**
     * Holds the last non-empty oauth item list from initData and stays null until one arrives;
     * while null, the bound-state checks in setVoucher and setMusicAuth are skipped entirely.
     */
    private var oauthInfoList: List<AuthInfoResponse.OauthItemsBean>? = null

    /**
     * A type waiting to be made the checked configuration; initData consumes it once the server
     * reports that type as bound, then clears it.
     */
    var typeBind:String = ""

    fun setOauthInfoList(oauthInfoList: List<AuthInfoResponse.OauthItemsBean>?) {
        this.oauthInfoList = oauthInfoList
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.auth_select)
        // Created here rather than in onStart so the subscriptions of later onStart calls land in
        // the same container that onDestroy releases.
        mCompositeSubscription = CompositeSubscription()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = OrientationHelper.VERTICAL
        auth_list.setLayoutManager(linearLayoutManager)
        // All adapters start with no data, and the init methods later cast them back to these
        // exact classes, so changing an adapter type here breaks those casts.
        auth_list.adapter = AuthSelectAdpter(this,null)

        auth_device_list.layoutManager = LinearLayoutManager(this)
        auth_device_list.adapter = DeviceAuthAdpter(this, null)

        rvMusicAuthList.layoutManager = LinearLayoutManager(this)
        rvMusicAuthList.adapter = AuthActAdapter(this, null)
        // Stays hidden until initVoucher receives at least one voucher.
        auth_device_tip_tv.visibility = View.GONE

        auth_tip_list.layoutManager = LinearLayoutManager(this)
        auth_tip_list.adapter = AuthTipAdapter(this, null)

    }

    override fun onStart() {
        super.onStart()
        // Running the loads in onStart refreshes every list each time the screen returns to the
        // foreground. The four requests are not chained, so their responses can arrive in any
        // order.
        initData()
        initVoucher()
        initTipPromotion()
        initMusicAuth()
    }

    fun initData() {
        // The "oauthinfo" intent extra picks which oauth list the server returns; setConfChecked
        // sends the same extra as choiceName.
        val subscribe = Injection.providerDataManager().getAuthMusic(AccountPreferenceHelper.getSessionId(),intent.getStringExtra("oauthinfo"))
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({ response ->
                    if (response.oauthItems.size > 0 ) {
                        var mAdpter = auth_list.adapter as AuthSelectAdpter
                        for (item in response.oauthItems) {
                            // Example: typeBind "X", an item of type "X" is bound and checkedType
                            // is "Y". setConfChecked("X") is called and typeBind is cleared, so
                            // the reload that setConfChecked triggers does not repeat the call.
                            if (typeBind.isNotEmpty() && item.isBound) {
                                if (item.type.equals(typeBind)) {
                                    if (!response.checkedType.equals(typeBind)) {
                                        setConfChecked(typeBind)
                                        typeBind = ""
                                    }
                                }
                            }
                        }

                        // Runs only for a non-empty list, so an empty response keeps the previous
                        // cache and adapter contents.
                        setOauthInfoList(response.oauthItems)
                        mAdpter.setData(response.oauthItems,response.checkedType)
                    }

                }, {
                    LogUtil.d(TAG,it.message)
                    Toast.makeText(this,R.string.auth_list_error,Toast.LENGTH_SHORT).show()
                })
        mCompositeSubscription!!.add(subscribe)
    }

    fun initVoucher() {
        LogUtil.d(TAG,"initVoucher")
        val subscribe = Injection.providerDataManager().getAuthVoucher(AccountPreferenceHelper.getSessionId())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({ response ->
                    LogUtil.d(TAG,""+response.toString())
                    // An empty voucher list changes nothing on screen, including the tip's
                    // visibility.
                    if (response.voucher.size > 0) {
                        auth_device_tip_tv.visibility = View.VISIBLE
                        var deviceAdapter = auth_device_list.adapter as DeviceAuthAdpter
                        deviceAdapter.setData(response.voucher)
                        LogUtil.d(TAG,""+response.voucher.size)
                    }

                }, {
                    LogUtil.d(TAG,it.message)
                    Toast.makeText(this,R.string.auth_list_error,Toast.LENGTH_SHORT).show()
                })
        mCompositeSubscription!!.add(subscribe)

    }

    /**
     * Promotion tips are optional content, so a failure is only logged, with no toast.
     */
    fun initTipPromotion() {
        var subscription = Injection.providerDataManager().getMusicPromotion()
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({ response ->
                    LogUtil.d(TAG,""+response.toString())
                    var adapter = auth_tip_list.adapter as AuthTipAdapter
                    adapter.setData(response)
                }, {
                    LogUtil.d(TAG,it.message)

                })
        mCompositeSubscription!!.add(subscription)
    }

    /**
     * Blocks redemption locally when a voucher's provider matches an oauth item that needs auth
     * and is not bound. Item types go through exchangeType before they are compared with voucher
     * names. The first such match shows a dialog and returns, so no request is sent.
     */
    fun setVoucher(body: AuthVoucherBody) {
        if (oauthInfoList != null) {
            for (vouchers1 in body.redeemVoucher) {
                for (item in oauthInfoList!!) {
                    // Example: an item of type "kkbox-music" becomes "music-kkbox" and matches a
                    // voucher named "music-kkbox"; checkType then turns that name into "KKBOX" for
                    // the dialog text.
                    if (exchangeType(item.type).equals(vouchers1.name)) {
                        if (item.needAuth && !item.isBound) {
                            val mTorsazoAlertDialog = TorsazoAlertDialog(this)
                            mTorsazoAlertDialog.setMessage(getString(R.string.auth_no_bind_tip_title,checkType(vouchers1.name)),getString(R.string.auth_no_bind_tip_content,checkType(vouchers1.name)))
                            mTorsazoAlertDialog.setButtonText(getString(R.string.ok))
                            mTorsazoAlertDialog.setCallback(object : TorsazoAlertDialog.Callback {
                                override fun onSubmit() {
                                    mTorsazoAlertDialog.dismiss()
                                }

                                override fun onCancel() {

                                }
                            })
                            mTorsazoAlertDialog.show()
                            return
                        }

                    }

                }
            }
        }
        var subscription = Injection.providerDataManager().setAuthVoucher(AccountPreferenceHelper.getSessionId(),body)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({ response ->
                    LogUtil.d(TAG,""+response.toString())
                    // errCode 0 reloads the voucher list so the redeemed voucher's state is shown.
                    // 122 means the server found the provider unbound and shows the same dialog as
                    // the local check. Any other code is reported as a failure.
                    if (response.errCode == 0) {
                        initVoucher()
                        Toast.makeText(this,R.string.qq_music_obtain_auth_code,Toast.LENGTH_SHORT).show()
                    } else if (response.errCode == 122) {
                        val mTorsazoAlertDialog = TorsazoAlertDialog(this)
                        // Only the first voucher's provider is named in the dialog, even when the
                        // body carries several vouchers.
                        mTorsazoAlertDialog.setMessage(getString(R.string.auth_no_bind_tip_title,checkType(body.redeemVoucher.get(0).provider)),getString(R.string.auth_no_bind_tip_content,checkType(body.redeemVoucher.get(0).provider)))
                        mTorsazoAlertDialog.setButtonText(getString(R.string.ok))
                        mTorsazoAlertDialog.setCallback(object : TorsazoAlertDialog.Callback {
                            override fun onSubmit() {
                                mTorsazoAlertDialog.dismiss()
                            }

                            override fun onCancel() {

                            }
                        })
                        mTorsazoAlertDialog.show()
                    } else {
                        Toast.makeText(this,R.string.qq_music_obtain_auth_no,Toast.LENGTH_SHORT).show()
                    }
                }, {
                    LogUtil.d(TAG,it.message)
                    Toast.makeText(this,R.string.qq_music_obtain_auth_no,Toast.LENGTH_SHORT).show()

                })
        mCompositeSubscription!!.add(subscription)
    }

    /**
     * Posts the chosen type as the checked configuration for the current oauth choice. An empty
     * type is reported as a cancellation when the response carries choiceData.
     */
    fun setConfChecked(type:String) {
        var body = AuthConfRequestBody()
        body.choiceName = intent.getStringExtra("oauthinfo")
        body.type = type

        val subscribe = Injection.providerDataManager().setConfChoices(AccountPreferenceHelper.getSessionId(),body)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({ response ->
                    if (response.errCode == 0) {
                        if(response.choiceData != null){
                            if(type.isEmpty()){
                                Toast.makeText(this, R.string.qq_music_cancel_auth, Toast.LENGTH_SHORT).show()
                            }else {
                                Toast.makeText(this, R.string.toast_bind_succ, Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            Toast.makeText(this, R.string.toast_bind_succ, Toast.LENGTH_SHORT).show()
                        }
                        // Reloads the oauth list so the adapter shows the new checkedType; this
                        // also consumes typeBind as described in initData.
                        initData()
                    } else {
                        Toast.makeText(this,R.string.qq_music_bind_device_error,Toast.LENGTH_SHORT).show()
                    }

                }, {
                    LogUtil.d(TAG,it.message)
                    Toast.makeText(this,R.string.qq_music_bind_device_error,Toast.LENGTH_SHORT).show()
                })
        mCompositeSubscription!!.add(subscribe)

    }

    /**
     * Loads the user's music vouchers. The reward text is shown only for a non-null, non-empty
     * list.
     */
    fun initMusicAuth() {
        val subscribe = Injection.providerDataManager().getMusicUserAuth(AccountPreferenceHelper.getSessionId())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({ response ->
                    txtGetReward.setVisibility(
                            if (response.getVouchers() != null && response.getVouchers().size > 0)
                                View.VISIBLE
                            else
                                View.GONE)
                    val adapter = rvMusicAuthList.adapter as AuthActAdapter
                    adapter.setData(response.getVouchers())
                    // The click listener is replaced on every response. A click wraps the single
                    // voucher and provider pair in a list and sends it through setMusicAuth, so
                    // the bound-state check applies.
                    adapter.setDialogClickListener(object : AuthActAdapter.OnDialogClickListener {
                        override fun OnClick(voucherId: String, providerId: String) {
                            var registerRequest = arrayListOf(MusicRegisterRequest(voucherId, providerId))
                            setMusicAuth(registerRequest)
                        }
                    })
                }, {
                    LogUtil.d(TAG,it.message)

                })
        mCompositeSubscription!!.add(subscribe)
    }

    /**
     * Uses the same local pre-check as setVoucher, keyed on each request's provider; the first
     * unbound match stops the whole registration.
     */
    fun setMusicAuth(requestList: List<MusicRegisterRequest>) {
        if (oauthInfoList != null) {
            for (registerRequest in requestList) {
                for (item in oauthInfoList!!) {
                    if (exchangeType(item.type).equals(registerRequest.getProvider())) {
                        if (item.needAuth && !item.isBound) {
                            val mTorsazoAlertDialog = TorsazoAlertDialog(this)
                            mTorsazoAlertDialog.setMessage(getString(R.string.auth_no_bind_tip_title,checkType(registerRequest.getProvider())),getString(R.string.auth_no_bind_tip_content,checkType(registerRequest.getProvider())))
                            mTorsazoAlertDialog.setButtonText(getString(R.string.ok))
                            mTorsazoAlertDialog.setCallback(object : TorsazoAlertDialog.Callback {
                                override fun onSubmit() {
                                    mTorsazoAlertDialog.dismiss()
                                }

                                override fun onCancel() {

                                }
                            })
                            mTorsazoAlertDialog.show()
                            return
                        }

                    }

                }
            }
        }
        var subscription = Injection.providerDataManager().getMusicRegister(AccountPreferenceHelper.getSessionId(),requestList)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({ response ->
                    LogUtil.d(TAG,""+response.toString())
                    // Only the first result is inspected, and its error code is a string, so "00"
                    // means success and "122" means unbound.
                    if (response.get(0) == null) return@subscribe

                    if (response!!.get(0).getErrCode().equals("00")) {
                        // Reloads the music voucher list on success so the new state is shown.
                        initMusicAuth()
                        Toast.makeText(this,R.string.qq_music_obtain_auth_code,Toast.LENGTH_SHORT).show()
                    } else if (response!!.get(0).getErrCode().equals("122")) {
                        val mTorsazoAlertDialog = TorsazoAlertDialog(this)
                        mTorsazoAlertDialog.setMessage(getString(R.string.auth_no_bind_tip_title,checkType(requestList.get(0).getProvider())),getString(R.string.auth_no_bind_tip_content,checkType(requestList.get(0).getProvider())))
                        mTorsazoAlertDialog.setButtonText(getString(R.string.ok))
                        mTorsazoAlertDialog.setCallback(object : TorsazoAlertDialog.Callback {
                            override fun onSubmit() {
                                mTorsazoAlertDialog.dismiss()
                            }

                            override fun onCancel() {

                            }
                        })
                        mTorsazoAlertDialog.show()
                    } else {
                        Toast.makeText(this,R.string.qq_music_obtain_auth_no,Toast.LENGTH_SHORT).show()
                    }
                }, {
                    LogUtil.d(TAG,it.message)
                    Toast.makeText(this,R.string.qq_music_obtain_auth_no,Toast.LENGTH_SHORT).show()

                })
        mCompositeSubscription!!.add(subscription)
    }

    /**
     * Turns a "music-*" provider id into its display name for dialog text; any other id yields an
     * empty string.
     */
    fun checkType(type:String):String {
        var str = ""
        when(type) {
            "music-kkbox"->{
                str = "KKBOX"
            }
            "music-friday"->{
                str = "friDay"
            }
        }
        return str
    }

    /**
     * Rewrites the "kkbox-music" and "friday-music" item types into the "music-*" form that
     * vouchers and register requests use. All other types are returned unchanged, so they must
     * already match the provider strings directly.
     */
    fun exchangeType(type:String):String {
        var str = type
        when(type) {
            "kkbox-music"->{
                str =  "music-kkbox"
            }
            "friday-music"->{
                str = "music-friday"
            }
        }
        return str
    }


    override fun getLayoutId(): Int = R.layout.activity_select_auth

    override fun getPageName(): String = "auth"

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every pending request so that no callback later touches the views or shows
        // toasts and dialogs for a destroyed activity.
        mCompositeSubscription!!.unsubscribe()
    }
}
