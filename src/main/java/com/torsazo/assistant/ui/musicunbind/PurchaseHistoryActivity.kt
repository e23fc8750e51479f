/*
 * Loads the signed-in account's purchase history once on creation and lists its order logs in a
 * RecyclerView, with a separate empty-state text. onCreate runs init first, which creates the
 * subscription container and layout manager, then starts the request. The request runs on the io
 * scheduler, and its result is applied on the ui scheduler.
 */
package com.torsazo.assistant.ui.musicunbind

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fet.speaker.R
import com.torsazo.assistant.Injection
import com.torsazo.assistant.account.data.AccountManager
import com.torsazo.assistant.ui.base.BaseActivity
import com.torsazo.assistant.util.JsonUtils

import rx.subscriptions.CompositeSubscription

class PurchaseHistoryActivity : BaseActivity() {

    /**
     * Created in init. It must exist before getPurchaseHistory adds to it, which the call order in
     * onCreate ensures.
     */
    lateinit var mCompositeSubscription: CompositeSubscription

    private fun init() {
        setTitle(R.string.query_purchase_title)
        mCompositeSubscription = CompositeSubscription()
        findViewById<RecyclerView>(com.torsazo.assistant.R.id.rvHistory)!!.layoutManager = LinearLayoutManager(this@PurchaseHistoryActivity)
    }

    private fun getPurchaseHistory() {
        mCompositeSubscription.add(Injection.providerDataManager()
                .getPurchaseHistory(AccountManager.getInstance().accountInfo.sessionId,
                        AccountManager.getInstance().accountInfo.wwid, "id", 1, "APP-ANDROID", true)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe({
                    Log.d(TAG, JsonUtils.toJson(it))
                    findViewById<RecyclerView>(com.torsazo.assistant.R.id.rvHistory)!!.adapter = PurchaseHistoryAdapter(this, it.orderLogs)
                    // Visible only for a non-null list of size zero; a null list leaves the empty
                    // view hidden.
                    findViewById<TextView>(com.torsazo.assistant.R.id.emptyView)!!.visibility = if (it.orderLogs !=null && it.orderLogs!!.size <=0) View.VISIBLE else View.GONE
                }, {
                    // Failures are only printed, so the list and empty view stay unchanged.
                    it.printStackTrace()
                }))
    }

    companion object {
        val TAG = "PurchaseHistoryActivity"
    }

    override fun getPageName(): String {
        return "auth"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        getPurchaseHistory()
    }

}
