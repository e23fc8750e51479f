/*
 * Shows one music-service authorization taken from the launching intent, lets the user bind or
 * unbind it, and uploads the user's store purchase history to the backend. Each onStart calls
 * refreshData, which fetches the authorization list and passes the item whose type matches the
 * shown one to setData. setData fills the views and, depending on isBound, wires the bind/unbind,
 * payment and upload buttons. For a bound item it also fetches account details into
 * authOauthResponse, and setMusicOauth uses them to decide what the payment button does. The
 * upload button resets the collection state and queries both product types, and the billing
 * listener offers the upload only after both replies have arrived.
 */
package com.torsazo.assistant.ui.musicunbind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.Injection
import com.torsazo.assistant.R
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper
import com.torsazo.assistant.data.model.AuthOauthResponse
import com.torsazo.assistant.data.network.model.AuthConfRequestBody
import com.torsazo.assistant.data.network.model.AuthInfoResponse
import com.torsazo.assistant.data.network.model.KkboxExpiredRequest
import com.torsazo.assistant.data.network.model.UploadPurchaseRequest
import com.torsazo.assistant.data.network.model.UploadPurchaseRequest.PurchaseRequest
import com.torsazo.assistant.data.network.model.UploadPurchaseRequest.UserInfo
import com.torsazo.assistant.data.prefs.UserPreferenceHelper
import com.torsazo.assistant.ui.base.BaseActivity
import com.torsazo.assistant.ui.browser.BrowserActivity
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog
import com.torsazo.assistant.util.GlideHelper

import rx.subscriptions.CompositeSubscription

/**
 * 音乐解绑界面
 */
class MusicUnBindActivity: BaseActivity() {
    /**
     * Tag passed to LogUtil for this screen's debug messages.
     */
    val TAG = "MusicUnBindActivity"

    /**
     * Holds the subscriptions of the network calls so that onDestroy can cancel them. It is
     * created in onCreate, so every method that adds to it with !! relies on onCreate having run
     * first.
     */
    var mCompositeSubscription:CompositeSubscription ?= null
        private set
    /**
     * Type of the service the user last started binding through bindAuth. refreshData reads it
     * when the user comes back, and it is reset to empty right after setConfChecked is called for
     * it.
     */
    var typeBind: String = ""
    /**
     * Item this screen shows. onCreate reads it from the intent, and setData replaces it with each
     * matching item that refreshData delivers.
     */
    lateinit var oauthInfoBean: AuthInfoResponse.OauthItemsBean
    /**
     * Account details from getMusicOauth for a bound item. It stays null until that call succeeds,
     * and while it is null the purchase-history handler only logs instead of offering an upload.
     */
    var authOauthResponse:AuthOauthResponse? = null

    /**
     * Billing wrapper built in onCreate with the listener below. onDestroy calls destory on it.
     */
    var billingManager: BillingManager?=null
        private set

    /**
     * Purchases gathered from both history replies. It is null until the first reply that carries
     * a list, and each upload click resets it to null so records from an earlier click are not
     * sent again.
     */
    var purchaseRequestList:ArrayList<PurchaseRequest>?=null

    /**
     * isSub and isInApp record which of the two history replies has arrived since the last upload
     * click. An upload is only considered once both are true.
     */
    var isSub:Boolean = false
    var isInApp:Boolean = false
    companion object {
        /**
         * Key under which the launching intent must carry a Parcelable OauthItemsBean.
         */
        val EXTRA_OAUTH_INFO_BEAN = "EXTRA_OAUTH_INFO_BEAN"

        /**
         * Partner ids that getParenerId returns for the "friday-music" and "kkbox-music" types.
         */
        private var PARTNER_FRIDAY:String = "PARTNER0002"
        private var PARTNER_KKBOX:String = "PARTNER0003"
    }

    /**
     * Loading data is left to onStart. Here the screen only reads the item, sets the title and tip
     * text, creates the subscription holder and builds the billing listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starting this screen without extras throws here.
        val bundleExtra = intent.extras!!
        oauthInfoBean = bundleExtra.getParcelable<AuthInfoResponse.OauthItemsBean>(EXTRA_OAUTH_INFO_BEAN)
        setTitle(oauthInfoBean.name)
        // Copy of the "oauthinfo" extra. refreshData and setConfChecked read the same extra
        // directly from the intent.
        choiceName = intent.getStringExtra("oauthinfo")
        // Must exist before onStart's refreshData adds its subscription.
        mCompositeSubscription = CompositeSubscription()

        // The tip string depends only on isFriday, so every other service gets the second text.
        findViewById<TextView>(R.id.txtUpdateTip).setText(getString(if (oauthInfoBean.isFriday)R.string.music_bind_friday_tip_text else R.string.music_bind_kkbox_tip_text))
        billingManager = BillingManager(this, object : BillingManager.BillingUpdatesListener {
            // Called once per product type. Example after an upload click: the INAPP reply with 2
            // records sets isInApp and adds 2 requests, but isSub is still false, so nothing is
            // shown. The SUBS reply with 1 record then sets isSub, the list grows to 3, and the
            // dialog offers all 3.
            override fun onPurchaseHistoryResponse(skuType: String?, responseCode: Int, purchasesList: List<PurchaseHistoryRecord>?) {
                // Any skuType other than SUBS counts as the in-app reply. This local value also
                // marks each PurchaseRequest as subscription or one-time.
                val isSub = skuType.equals(BillingClient.SkuType.SUBS)
                if(isSub)
                    this@MusicUnBindActivity.isSub = true
                else this@MusicUnBindActivity.isInApp = true

                // A reply with a null list still sets its flag, but it skips everything below,
                // including the check for both replies.
                if(purchasesList!=null){
                    if(purchaseRequestList==null){
                        purchaseRequestList = ArrayList<PurchaseRequest>()
                    }
                    for(purchas in purchasesList){
                        // Only the first SKU of each history record is uploaded, together with its
                        // purchase token.
                        var purchaseRequest = PurchaseRequest(purchas.purchaseToken
                                                                ,purchas.skus.get(0)
                                                                ,isSub)
                        purchaseRequestList!!.add(purchaseRequest)
                    }

                    // Stays null unless every check below passes. onSubmit tests it before
                    // uploading.
                    var uploadPurchaseRequest:UploadPurchaseRequest?=null
                    // Both history replies are needed before the result is judged, whichever order
                    // they arrive in.
                    if(this@MusicUnBindActivity.isSub && this@MusicUnBindActivity.isInApp){
                        // When both replies are in but no records were collected, the no-purchase
                        // dialog is shown instead.
                        if(purchaseRequestList!!.size>0){
                            // authOauthResponse is only filled by getMusicOauth for a bound item.
                            // While that call is pending or has failed, the upload is skipped with
                            // a debug log.
                            if(authOauthResponse!=null && oauthInfoBean!=null) {
                                // The access token comes from the shown item, while the account
                                // and uid come from the first oauthInfo entry.
                                var userInfo = UserInfo(oauthInfoBean.accessToken
                                        , authOauthResponse!!.oauthInfo.get(0).account, authOauthResponse!!.oauthInfo.get(0).uid)
                                // The partner id is derived from the item type and is empty for
                                // any type getParenerId does not know.
                                uploadPurchaseRequest = UploadPurchaseRequest(getParenerId(oauthInfoBean.type), userInfo, purchaseRequestList!!)

                                // show have purchase to upload(有订阅需要上传了)
                                val dialog = TorsazoAlertDialog(this@MusicUnBindActivity)
                                // Nothing is uploaded until the user confirms this dialog, which
                                // names the service and the account.
                                dialog.setMessage(getString(R.string.dialog_have_purchase_title,oauthInfoBean.name)
                                        , getString(R.string.dialog_have_purchase_content,oauthInfoBean.name,authOauthResponse!!.oauthInfo.get(0).account))
                                dialog.setButtonText(getString(R.string.cancel), getString(R.string.confirm_open))
                                dialog.setCallback(object : TorsazoAlertDialog.Callback {
                                    override fun onCancel() {

                                        dialog.dismiss()
                                    }

                                    override fun onSubmit() {
                                        if(uploadPurchaseRequest==null){
                                            dialog.dismiss()
                                            return
                                        }
                                        // Sends the collected purchases with the account session
                                        // id. The reply is handled on the UI scheduler.
                                        var mSubscription = Injection.providerDataManager().uploadPurchases(AccountPreferenceHelper.getSessionId(),uploadPurchaseRequest)
                                            .subscribeOn(Injection.provideSchedulerProvider().io())
                                            .observeOn(Injection.provideSchedulerProvider().ui())
                                            .subscribe({
                                                // Each result code picks a dialog: "00" shows the
                                                // not-open dialog and "421" the success dialog.
                                                // "422", any other code and a failed call all show
                                                // the error dialog.
                                                when(it.errCode){
                                                    "00"->{
                                                        this@MusicUnBindActivity.dialogAlert(getString(R.string.dialog_not_open_purchase_title,oauthInfoBean.name)
                                                            ,getString(R.string.dialog_not_open_purchase_content))

                                                    }
                                                    "421"->{
                                                        this@MusicUnBindActivity.dialogAlert(getString(R.string.dialog_upload_purchase_success_title,oauthInfoBean.name)
                                                            ,getString(R.string.dialog_upload_purchase_success_content))
                                                    }
                                                    "422"->{
                                                        this@MusicUnBindActivity.dialogAlert(getString(R.string.dialog_upload_purchase_error_title,oauthInfoBean.name)
                                                            ,getString(R.string.dialog_upload_purchase_error_content))

                                                    }
                                                    else->{
                                                        this@MusicUnBindActivity.dialogAlert(getString(R.string.dialog_upload_purchase_error_title,oauthInfoBean.name)
                                                                ,getString(R.string.dialog_upload_purchase_error_content))

                                                    }
                                                }
                                            },{
                                                this@MusicUnBindActivity.dialogAlert(getString(R.string.dialog_upload_purchase_error_title,oauthInfoBean.name)
                                                        ,getString(R.string.dialog_upload_purchase_error_content))

                                            })
                                        // Kept so that onDestroy cancels a pending upload. The
                                        // dialog closes at once and does not wait for the reply.
                                        mCompositeSubscription!!.add(mSubscription)
                                        dialog.dismiss()
                                    }
                                })
                                dialog.show()
                            } else{
                                LogUtil.d(TAG,"onPurchaseHistory:authOauthResponse or oauthInfoBean is null")
                            }
                        } else{
                            this@MusicUnBindActivity.dialogAlert(getString(R.string.dialog_not_have_purchase_title)
                                    ,getString(R.string.dialog_not_have_purchase_content))
                        }
                    }
                }
            }

            // This screen only reacts to purchase history, so the remaining billing callbacks are
            // empty.
            override fun onBillingClientSetupFinished(responseCode: Int) {
            }

            override fun onConsumeFinished(purchase: Purchase, skuDetails: SkuDetails, token: String, responseCode: Int) {
            }

            override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>) {
            }

            override fun onBillingFlow(flowParam: Int) {
            }

            override fun onBillingServiceDisconnected() {
            }

            override fun onSkuDetailsResponse(flowParam: Int, itemType: String, skuList: List<SkuDetails>?) {
            }

        })
    }

    /**
     * Refreshing on every start picks up changes made outside this screen, such as a bind finished
     * in the browser or a purchase made in MusicPurchaseActivity.
     */
    override fun onStart() {
        super.onStart()
        refreshData()
    }

    /**
     * Fetches the authorization list for the "oauthinfo" choice name. It finishes a pending bind
     * selection and hands the item of the shown type to setData. A null reply or an empty list
     * leaves the views unchanged, and a failure shows a toast.
     */
    fun refreshData() {
        var mSubscription = Injection.providerDataManager().getAuthMusic(AccountPreferenceHelper.getSessionId(),intent.getStringExtra("oauthinfo"))
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({
                    if(it!=null) {
                        if (it.oauthItems.size > 0) {
                            for (bean in it.oauthItems) {
                                // 这里需要检测有无选中数据 没有就默认选中当前 如果因为网络不好没有执行的话
                                if (typeBind.isNotEmpty()) {
                                    // Example: typeBind is "friday-music", that item is now bound
                                    // and checkedType differs, so setConfChecked("friday-music")
                                    // runs and typeBind is cleared so it is sent only once. While
                                    // the item is still unbound, typeBind is kept for the next
                                    // onStart.
                                    if (bean.isBound && bean.type.equals(typeBind) && !it.checkedType.equals(typeBind)) {
                                        setConfChecked(typeBind)
                                        typeBind = ""
                                    }
                                }
                                // Matches by type rather than by name. setData then replaces
                                // oauthInfoBean with this fresher copy.
                                if (bean.type.equals(oauthInfoBean.type)) {
                                    setData(bean)
                                }
                            }
                        }
                    }
                },{
                    LogUtil.d(TAG,it.message)
                    Toast.makeText(this@MusicUnBindActivity,R.string.auth_list_error,Toast.LENGTH_SHORT).show()
                })
        mCompositeSubscription!!.add(mSubscription)
    }

    /**
     * Runs on every refresh. Each call replaces the button listeners, and for a bound item each
     * call starts a new getMusicOauth request.
     */
    fun setData(oauthInfoBean:AuthInfoResponse.OauthItemsBean) {
        this!!.oauthInfoBean = oauthInfoBean
        // The corner radius comes from a dimension in the com.fet.speaker R class and feeds the
        // rounded-corner transformation.
        val radius = resources.getDimensionPixelSize(com.fet.speaker.R.dimen.common_card_image_radius)
        val transformation = GlideHelper.createBitmapRoundedCorners(this, radius)
        val crop = CenterCrop()
        findViewById<TextView>(R.id.serviceName).text = oauthInfoBean.name
        findViewById<TextView>(R.id.authStatus).text = oauthInfoBean.vipMsg
        // Without an icon URL, the default drawable gets rounded corners only. A remote icon is
        // center-cropped first and then rounded, with the default drawable as placeholder and as
        // error image.
        if (TextUtils.isEmpty(oauthInfoBean.iconUrl)) {
            Glide.with(this).asBitmap().load(R.drawable.restaurant_default_preview)
                    .transform(transformation)
                    .into(findViewById<ImageView>(R.id.serviceIcon))
        } else {
            Glide.with(this).asBitmap().load(oauthInfoBean.iconUrl)
                    .placeholder(R.drawable.restaurant_default_preview)
                    .error(R.drawable.restaurant_default_preview)
                    .transform(crop, transformation)
                    .into(findViewById<ImageView>(R.id.serviceIcon))
        }
        // When neither flag is set, the description text is left as the layout has it.
        if(oauthInfoBean!!.isFriday){
            findViewById<TextView>(R.id.describeContent).setText(R.string.music_unbind_friday)
        } else if(oauthInfoBean!!.isKKBOX){
            findViewById<TextView>(R.id.describeContent).setText(R.string.music_unbind_kkbox)
        }
        // Bound state: the main button becomes unbind, and payment behavior is decided later by
        // setMusicOauth.
        if(oauthInfoBean.isBound){
            findViewById<Button>(R.id.mSwitchAuthBtn).setText(getString(R.string.music_unbind))
            findViewById<Button>(R.id.mSwitchAuthBtn).setEnabled(true)
            findViewById<Button>(R.id.mSwitchAuthBtn).setBackgroundResource(R.drawable.btn_music_unbind_gray)

            // The result is stored for the purchase upload and passed to setMusicOauth. If the
            // call fails, the account text is cleared.
            var mSubscription = Injection.providerDataManager().getMusicOauth(AccountPreferenceHelper.getSessionId(),oauthInfoBean.type,true)
                    .subscribeOn(Injection.provideSchedulerProvider().io())
                    .observeOn(Injection.provideSchedulerProvider().ui())
                    .subscribe({
                        authOauthResponse = it
                        setMusicOauth(it)
                    }, {
                        LogUtil.d(TAG,it.message)
                        findViewById<TextView>(R.id.mailAddress).setText("")
                    })
            mCompositeSubscription!!.add(mSubscription)

            // Resets the collection state before querying, so the listener starts from empty flags
            // and a null list for this click.
            findViewById<Button>(R.id.btnUploadPurchase).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    isSub = false
                    isInApp = false
                    purchaseRequestList = null
                    billingManager!!.queryPurchase(BillingClient.SkuType.INAPP)
                    billingManager!!.queryPurchase(BillingClient.SkuType.SUBS)
                }

            })
            // Asks for confirmation before revokeAuth is called.
            findViewById<Button>(R.id.mSwitchAuthBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val dialog = TorsazoAlertDialog(this@MusicUnBindActivity)
                    dialog!!.setMessage(getString(R.string.unbind_tips_title,oauthInfoBean.name)
                            , getString(R.string.unbind_tips, oauthInfoBean!!.name, oauthInfoBean!!.name))
                    dialog.setButtonText(getString(R.string.auth_no), getString(R.string.auth_ok))
                    dialog.setCallback(object : TorsazoAlertDialog.Callback {
                        override fun onCancel() {
                            dialog.dismiss()
                        }

                        override fun onSubmit() {
                            dialog.dismiss()
                            // After a successful revoke, revokeAuth refreshes the screen, and
                            // setData then switches this button to the bind state.
                            revokeAuth(oauthInfoBean.type,this@MusicUnBindActivity)
                        }
                    })
                    dialog.show()
                }
            })
        }  else {
            // Unbound state: the account field shows a text built from the service name instead of
            // an account.
            findViewById<Button>(R.id.mSwitchAuthBtn).setText(getString(R.string.music_binding))
            findViewById<Button>(R.id.mSwitchAuthBtn).setEnabled(true)
            findViewById<Button>(R.id.mSwitchAuthBtn).setBackgroundResource(R.drawable.btn_music_bind_gray)
            findViewById<TextView>(R.id.mailAddress).text = resources.getString(R.string.music_unbind_account,oauthInfoBean!!.name)

            // Without a binding, payment only explains the state in a one-button dialog.
            findViewById<Button>(R.id.btnPayment).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val dialog = TorsazoAlertDialog(this@MusicUnBindActivity)
                    dialog!!.setMessage(getString(R.string.music_dialog_expire_no_bind_title,oauthInfoBean.name)
                        , getString(R.string.music_dialog_expire_no_bind_content, oauthInfoBean!!.name))
                    dialog.setButtonText(getString(R.string.ok))
                    dialog.setCallback(object : TorsazoAlertDialog.Callback {
                        override fun onSubmit() {
                            dialog.dismiss()
                        }

                        override fun onCancel() {

                        }
                    })
                    dialog.show()

                }
            })
            // Without a binding, upload shows an explanatory dialog and queries no purchases.
            findViewById<Button>(R.id.btnUploadPurchase).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@MusicUnBindActivity.dialogAlert(getString(R.string.dialog_error_upload_purchase_account_title,oauthInfoBean.name)
                            ,getString(R.string.dialog_error_upload_purchase_account_content,oauthInfoBean.name,oauthInfoBean.name))
                }
            })

            // Binding finishes in the browser. bindAuth records the type so refreshData can
            // complete the selection when the user returns.
            findViewById<Button>(R.id.mSwitchAuthBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    bindAuth(oauthInfoBean!!.authUrl, oauthInfoBean!!.type,this@MusicUnBindActivity)
                }
            })
        }
    }

    /**
     * Shows the account on success or the fallback text on failure. It then sets the payment
     * behavior: for isFriday from the extra fields of the first oauthInfo entry, and for isKKBOX
     * through checkSubKKBOX.
     */
    private fun setMusicOauth(it: AuthOauthResponse) {
        if (it.isSuccess()) {
            // An empty list returns early, so the payment button keeps whatever listener it had
            // before.
            if (it.oauthInfo.isEmpty() || it.oauthInfo!!.size == 0) {
                findViewById<TextView>(R.id.mailAddress).setText("")
                return
            } else {
                findViewById<TextView>(R.id.mailAddress).setText(it.oauthInfo.get(0).account)
            }
        } else{
            findViewById<TextView>(R.id.mailAddress).setText(resources.getString(R.string.music_unbind_account,oauthInfoBean!!.name))
        }
        if (oauthInfoBean!!.isFriday) {
            // Counts as expired unless both subscription and valid equal "1". Example:
            // subscription "1" and valid "0" gives isExpire true, so payment opens the purchase
            // screen.
            var isExpire = !(it.oauthInfo.get(0).extra.subscription.equals("1") && it.oauthInfo.get(0).extra.valid.equals("1"))
            this@MusicUnBindActivity.setPaymentButtonListener(isExpire)

        } else if (oauthInfoBean!!.isKKBOX) {
            // Checks the subscription with the first entry's access token and the fixed client
            // string "APP_ANDROID".
            var mSubscription = Injection.providerDataManager().checkSubKKBOX(AccountPreferenceHelper.getSessionId(),KkboxExpiredRequest("APP_ANDROID",it.oauthInfo.get(0).accessToken))
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({
                    // "00" is treated as expired and "1401" as not expired. Any other code leaves
                    // the payment listener unchanged.
                    if(it.errCode.equals("00")){
                        this@MusicUnBindActivity.setPaymentButtonListener(true)
                    } else if(it.errCode.equals("1401")){
                        this@MusicUnBindActivity.setPaymentButtonListener(false)
                    }
                }, {
                    LogUtil.d(TAG,it.message)
                    findViewById<TextView>(R.id.mailAddress).setText("")
                })
            mCompositeSubscription!!.add(mSubscription)

        }
    }

    /**
     * When isExpire is true, payment opens MusicPurchaseActivity. Otherwise it shows a
     * service-specific dialog.
     */
    private fun setPaymentButtonListener(isExpire:Boolean) {
        if(isExpire){
            findViewById<Button>(R.id.btnPayment).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@MusicUnBindActivity, MusicPurchaseActivity::class.java)

                    val bundle = Bundle()
                    // The account text is read when the button is clicked, so it is whatever
                    // mailAddress shows at that moment.
                    bundle.putString("INTENT_ACCOUNT",findViewById<TextView>(R.id.mailAddress).text.toString())
                    // Passes the current item under a key that differs from EXTRA_OAUTH_INFO_BEAN.
                    bundle.putParcelable("INTENT_EXTRA_OAUTH_INFO_BEAN", oauthInfoBean)
                    intent.putExtras(bundle)
                    startActivity(intent)

                }
            })

        } else{
            // Title and content are fixed when the listener is set, not when it is clicked. Both
            // stay empty when neither service flag is set.
            var title = ""
            var content = ""
            if (oauthInfoBean!!.isFriday) {
                title = getString(R.string.music_dialog_expire_bind_friday_title)
                content = getString(R.string.music_dialog_expire_bind_friday_content)
            } else if (oauthInfoBean!!.isKKBOX) {
                title = getString(R.string.music_dialog_expire_bind_kkbox_title)
                content = getString(R.string.music_dialog_expire_bind_kkbox_content)
            }
            findViewById<Button>(R.id.btnPayment).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val dialog = TorsazoAlertDialog(this@MusicUnBindActivity)
                    dialog.setMessage(title, content)
                    dialog.setButtonText(getString(R.string.ok))
                    dialog.setCallback(object : TorsazoAlertDialog.Callback {
                        override fun onSubmit() {
                            dialog.dismiss()
                        }

                        override fun onCancel() {
                        }
                    })
                    dialog.show()

                }
            })
        }
    }

    /**
     * Takes its session id from UserPreferenceHelper. On success, context must be a
     * MusicUnBindActivity because it is cast to one for the refresh. Any failure shows the
     * unbind-failed toast.
     */
    fun revokeAuth(type: String,context: Context) {
        Injection.providerDataManager().revokeAuth(UserPreferenceHelper.getSessionId(),type)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({
                    if(it!=null && it.isSuccess()){
                        Toast.makeText(context,R.string.unbind_success,Toast.LENGTH_SHORT).show()
                        (context as MusicUnBindActivity).refreshData()
                    } else{
                        Toast.makeText(context,R.string.unbind_fail,Toast.LENGTH_SHORT).show()
                    }
                },{
                    Toast.makeText(context,R.string.unbind_fail,Toast.LENGTH_SHORT).show()
                })
    }

    /**
     * Stores the type before leaving the screen so that the next refreshData can set the checked
     * choice. Types containing "friday" open BrowserUIActivity with a title and the type. All
     * other types open BrowserActivity with only the URL.
     */
    private fun bindAuth(url: String, typeBind: String,context: Context) {
        this!!.typeBind = typeBind
        if (typeBind.contains("friday")) {
            BrowserUIActivity.start(context, url, context.getString(R.string.third_authorize), typeBind)
        } else {
            val browserIntent = Intent(context, BrowserActivity::class.java)
            browserIntent.putExtra("url", url)
            context.startActivity(browserIntent)
        }
    }

    private var choiceName: String = ""
    /**
     * Sends the "oauthinfo" choice name and the type. Error code 0 shows a toast and refreshes the
     * screen, and any other code or a failed call shows the bind-device error toast.
     */
    fun setConfChecked(type: String) {
        val authConfRequestBody = AuthConfRequestBody()
        authConfRequestBody.choiceName = intent.getStringExtra("oauthinfo")
        authConfRequestBody.type = type

        val mSubscription = Injection.providerDataManager()
                .setConfChoices(AccountPreferenceHelper.getSessionId(),authConfRequestBody)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe ({
                    if(it.errCode==0){
                        if(it.choiceData!=null)
                            // Only an empty type with choice data present shows the cancel toast.
                            // Every other success shows the bind-success toast.
                            if(type.isEmpty()){
                                Toast.makeText(this@MusicUnBindActivity,R.string.qq_music_cancel_auth, Toast.LENGTH_SHORT).show()
                            } else{
                                Toast.makeText(this@MusicUnBindActivity,R.string.toast_bind_succ, Toast.LENGTH_SHORT).show()
                            }
                        else{
                            Toast.makeText(this@MusicUnBindActivity,R.string.toast_bind_succ, Toast.LENGTH_SHORT).show()
                        }
                        // The caller in refreshData has already cleared typeBind, so this refresh
                        // does not call setConfChecked again.
                        refreshData()
                    } else{
                        Toast.makeText(this@MusicUnBindActivity,R.string.qq_music_bind_device_error, Toast.LENGTH_SHORT).show()
                    }
                },{
                    LogUtil.d(TAG,it.message)
                    Toast.makeText(this@MusicUnBindActivity,R.string.qq_music_bind_device_error,Toast.LENGTH_SHORT).show()
                })

        mCompositeSubscription!!.add(mSubscription)
    }
    /**
     * One-button dialog used for the upload and purchase results. It is skipped while the activity
     * is finishing, because those replies can arrive after the user has left.
     */
    fun dialogAlert(title:String,message:String) {
        val dialog = TorsazoAlertDialog(this@MusicUnBindActivity)
        dialog.setMessage(title, message)
        dialog.setButtonText(getString(R.string.ok))
        dialog.setCallback(object : TorsazoAlertDialog.Callback {
            override fun onSubmit() {
                dialog.dismiss()
            }

            override fun onCancel() {
            }
        })
        if(!isFinishing){
            dialog.show()
        }
    }


    /**
     * Cancels pending requests and releases billing. Both !! calls rely on onCreate having created
     * these objects.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCompositeSubscription!!.unsubscribe()
        billingManager!!.destory()
    }

    /**
     * Page name this screen reports to BaseActivity.
     */
    override fun getPageName(): String {
        return "auth"
    }

    /**
     * Maps a service type to its partner id. Any other type yields an empty string, which is then
     * sent as the partner id in the upload request.
     */
    fun getParenerId(type:String):String{
        var partnerId = ""

        when(type){
            "friday-music"->{
                partnerId = PARTNER_FRIDAY
            }
            "kkbox-music"->{
                partnerId = PARTNER_KKBOX
            }
        }
        return partnerId
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_music_unbind
    }
}
