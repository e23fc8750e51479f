/*
 * Shows a list of authorization items as rows with an icon, a name, a status text and a checkbox
 * that marks the single type held in checkedType. The host supplies the items and the selected
 * type through setData. Binding reads each item's needAuth, isBound, vipMsg and isRedirect flags
 * to choose the status text and what a tap does. A tap opens MusicUnBindActivity, a browser page
 * for a redirect or an authorization, or a confirmation dialog that switches the selected type and
 * reports it to the hosting AuthSelectActivity, which must be the context.
 */
package com.torsazo.assistant.ui.auth

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.fet.speaker.R
import com.torsazo.assistant.data.network.model.AuthInfoResponse.OauthItemsBean
import com.torsazo.assistant.ui.base.BaseViewHolder
import com.torsazo.assistant.ui.browser.BrowserActivity
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity
import com.torsazo.assistant.ui.musicunbind.MusicUnBindActivity
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog
import com.torsazo.assistant.util.GlideHelper

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import timber.log.Timber

class AuthSelectAdpter(
    private val mContext: Context,
    private var mOauthInfoList: List<OauthItemsBean>?
) : RecyclerView.Adapter<AuthSelectAdpter.ViewHolder>() {
    /**
     * Tag for the Timber debug line written by openAuth.
     */
    private val TAG = "AuthSubListAdapter"

    /**
     * Built once from the card radius dimension and reused for every row's icon request, so all
     * icons share the same rounding.
     */
    private val mRoundedCorners: RoundedCornersTransformation = GlideHelper.createBitmapRoundedCorners(
        mContext,mContext.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius))

    private val mCenterCrop = CenterCrop()
    /**
     * Type of the currently selected item; a row's checkbox is ticked only when its non-empty type
     * equals this value, so an empty value ticks nothing.
     */
    private var checkedType:String = ""

    /**
     * Replaces the whole list and redraws all rows; an empty type keeps the previous selection
     * instead of clearing it, e.g. setData(list, "") after "A" was selected still ticks the row of
     * type "A".
     */
    fun setData(oauthInfoList: List<OauthItemsBean>,type:String) {
        mOauthInfoList = oauthInfoList
        if(!type.isEmpty()){
            checkedType = type;
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.auth_select_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is non-null here because getItemCount returns 0 while it is null, so no row is
        // bound.
        val oauthInfoBean = mOauthInfoList!![position]
        val iconUrl = oauthInfoBean.iconUrl
        // With no icon URL the default drawable is loaded with rounding only; with a URL the same
        // drawable serves as placeholder and on error, and the image is center-cropped before
        // rounding.
        if (TextUtils.isEmpty(iconUrl)) {
            val requestBuilder = Glide
                .with(mContext)
                .asBitmap()
                .load(R.drawable.restaurant_default_preview)
                .transform(mRoundedCorners)
            requestBuilder.into(holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.icon) as ImageView)
        } else {
            val requestBuilder = Glide
                .with(mContext)
                .asBitmap()
                .load(iconUrl)
                .placeholder(R.drawable.restaurant_default_preview)
                .error(R.drawable.restaurant_default_preview)
                .transform(mCenterCrop, mRoundedCorners)
            requestBuilder.into(holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.icon) as ImageView)
        }

        (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.isBindCB) as CheckBox).isChecked = !oauthInfoBean.type.isNullOrEmpty() && oauthInfoBean.type.equals(checkedType);
        (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.title) as TextView).setText(oauthInfoBean.name)
        // A bound item with vipMsg "X" shows "X"; one with an empty or null vipMsg shows
        // have_auth; an unbound item needing auth shows no_auth whatever its vipMsg.
        if (oauthInfoBean.needAuth && !oauthInfoBean.isBound) {//显示的是“未授权”
            (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.need_auth_tips) as TextView).setText(mContext.getText(R.string.no_auth))
        } else {
            if (oauthInfoBean.vipMsg!=null && !oauthInfoBean.vipMsg.isEmpty() ) {//显示的是 vipMsg
                (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.need_auth_tips) as TextView).setText(oauthInfoBean.vipMsg)
            } else {//显示的是 已授权
                (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.need_auth_tips) as TextView).setText(mContext.getText(R.string.have_auth))
            }
        }

        (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.authBind) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Forwards the host activity's "oauthinfo" string extra together with the tapped
                // item; the cast requires this adapter to be created with an AuthSelectActivity as
                // its context.
                var oauthinfo = (mContext as AuthSelectActivity).getIntent().getStringExtra("oauthinfo")
                val intent = Intent(mContext, MusicUnBindActivity::class.java)
                intent.putExtra(MusicUnBindActivity.Companion.EXTRA_OAUTH_INFO_BEAN, oauthInfoBean)
                intent.putExtra("oauthinfo", oauthinfo)
                mContext.startActivity(intent)
            }
        })

        // The handler first restores the checkbox to the state derived from checkedType, so the
        // tap itself does not toggle it; only a change to checkedType moves the tick.
        holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.isBindCB).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.isBindCB) as CheckBox).isChecked = !oauthInfoBean.type.isNullOrEmpty() && oauthInfoBean.type.equals(checkedType);
                // Bound or no-auth items go to setOnClick when already selected and to a
                // confirmation dialog otherwise; items still needing auth go straight to
                // setOnClick, e.g. with checkedType "A" a bound item "B" opens the dialog while an
                // unbound needAuth item "B" starts authorization.
                if(oauthInfoBean.isBound || !oauthInfoBean.needAuth){
                    if(checkedType.equals(oauthInfoBean.type)){
                        setOnClick(oauthInfoBean)
                    }else{
                        var dialog: TorsazoAlertDialog = TorsazoAlertDialog(mContext)
                        dialog.setMessage(mContext.getString(R.string.check_music_service_title,oauthInfoBean.name), mContext.getString(R.string.check_music_service_content,oauthInfoBean.name,oauthInfoBean.name))
                        dialog.setButtonText(mContext.getString(R.string.check_music_service_open), mContext.getString(R.string.check_music_service_close))
                        dialog.setCallback(object: TorsazoAlertDialog.Callback{
                            // This callback is the one that adopts the item's type and pushes it
                            // to the activity through setConfChecked; onSubmit only closes the
                            // dialog, and the rows are not redrawn here.
                            override fun onCancel() {
                                checkedType = oauthInfoBean.type;
                                (mContext as AuthSelectActivity).setConfChecked(checkedType);
                                dialog.dismiss()
                            }

                            override fun onSubmit() {
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    }
                }else{
                    setOnClick(oauthInfoBean)
                }
            }
        })
    }

    /**
     * isRedirect is tested first, so a redirect item opens its redirectUrl even when unauthorized;
     * a bound or no-auth item without a redirect does nothing.
     */
    fun setOnClick(oauthInfoBean: OauthItemsBean) {
        if (oauthInfoBean.isRedirect) {
            //打开浏览器，跳转到Page。
            openAuth(oauthInfoBean.redirectUrl)
        } else if (oauthInfoBean.needAuth && !oauthInfoBean.isBound) {
            //打开隐式授权页面
            //获得授权网址
            bindAuth(oauthInfoBean.name,oauthInfoBean.authUrl,oauthInfoBean.type,mContext)
        }
    }
    /**
     * Asks for confirmation before opening the authorization URL; onCancel stores the type in the
     * activity's typeBind before launching, and onSubmit only closes the dialog.
     */
    private fun bindAuth(name: String,authUrl:String,type:String,context: Context) {
        var dialog: TorsazoAlertDialog = TorsazoAlertDialog(mContext);
        dialog.setMessage(context.getString(R.string.music_account_unbind_title,name),context.getString(R.string.music_account_unbind_content,name));
        dialog.setButtonText(context.getString(R.string.ok), context.getString(R.string.cancel))
        dialog.setCallback(object:TorsazoAlertDialog.Callback{
            override fun onCancel() {
                (mContext as AuthSelectActivity).typeBind = type;
                // Types containing "friday" open BrowserUIActivity with the third_authorize title
                // and the type; all others open BrowserActivity with only the "url" extra.
                if(!type.contains("friday")){
                    val intent = Intent(context, BrowserActivity::class.java)
                    intent.putExtra("url", authUrl)
                    context.startActivity(intent)
                }else{
                    BrowserUIActivity.start(context, authUrl, context.getString(R.string.third_authorize),type)
                }
                dialog.dismiss()
            }

            override fun onSubmit() {
                dialog.dismiss()
            }

        });
        dialog.show();
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, which keeps onBindViewHolder from running on it.
        return if (null == mOauthInfoList) {
            0
        } else {
            mOauthInfoList!!.size
        }
    }

    class ViewHolder : BaseViewHolder {
        constructor(itemView: View) : super(itemView) {}
    }

    /**
     * Opens the redirect URL in BrowserActivity, then logs it under TAG.
     */
    private fun openAuth(url: String) {
        openBrowerUrl(mContext, url)
        Timber.tag(TAG).d("openAuth" + url)
    }


    private fun openBrowerUrl(context: Context, url: String) {
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }


}
