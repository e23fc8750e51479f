/*
 * A RecyclerView adapter that shows voucher entries as device rows, each with an authorization
 * label, a device icon and a label made from the model and the last four serial characters. The
 * list may start as null and is replaced by setData. Tapping a row whose status is 0 opens
 * SelectAuthDeviceDialog. Once a non-empty provider is chosen, the adapter builds an
 * AuthVoucherBody with one redeem entry and hands it to the hosting AuthSelectActivity, so the
 * context must be that activity.
 */
package com.torsazo.assistant.ui.auth

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.fet.speaker.R
import com.torsazo.assistant.data.network.model.AuthVoucherBody
import com.torsazo.assistant.data.network.model.AuthVoucherResponse
import com.torsazo.assistant.ui.base.BaseViewHolder
import com.torsazo.assistant.ui.main.device.home.SelectAuthDeviceDialog
import com.torsazo.assistant.util.GlideHelper
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class DeviceAuthAdpter(val mContext: Context, private var mOauthInfoList: List<AuthVoucherResponse.VoucherBean>?) :
    RecyclerView.Adapter<DeviceAuthAdpter.ViewHolder>() {
    private val mRoundedCorners: RoundedCornersTransformation
    private val mCenterCrop: CenterCrop

    /**
     * Replaces the whole list and rebinds every visible row through notifyDataSetChanged, with no
     * per-item diffing.
     */
    fun setData(oauthInfoList: List<AuthVoucherResponse.VoucherBean>) {
        mOauthInfoList = oauthInfoList
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.auth_device_list_item, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The non-null assertion is reached only when the list is non-null, because getItemCount
        // reports zero rows for a null list.
        val audioInfo = mOauthInfoList!![position]
        holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.name).text = audioInfo.name
        // Status 0 shows the red auth_device_yes label and is the only status that makes the row
        // open the dialog below. Any other value shows auth_device_no.
        if (audioInfo.status == 0) {
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.device_auth_bt).setTextColor(ContextCompat.getColor(mContext, R.color.text_red))
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.device_auth_bt).text = mContext.getString(R.string.auth_device_yes)
        } else {
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.device_auth_bt).setTextColor(ContextCompat.getColor(mContext, R.color.ai_training_item_content))
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.device_auth_bt).text = mContext.getString(R.string.auth_device_no)
        }
        // Device label: model name followed by the last four characters of the serial number
        if (audioInfo.deviceModelName.contains("TichomeMini2")){
            // The substring needs a serial of at least four characters. For example, serial
            // "SN0012345" gives "Tichome Nano 2345".
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.tips).text = "Tichome Nano ${audioInfo.deviceSerialNo.substring(audioInfo.deviceSerialNo.length - 4)}"
            holder.itemView.findViewById<ImageView>(com.torsazo.assistant.R.id.img).setImageResource(R.drawable.ic_tichome_device_mini2)
        }else if (audioInfo.deviceModelName.contains("TichomeKids")){
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.tips).text = "Tichome Fox ${audioInfo.deviceSerialNo.substring(audioInfo.deviceSerialNo.length - 4)}"
            holder.itemView.findViewById<ImageView>(com.torsazo.assistant.R.id.img).setImageResource(R.drawable.ic_tichome_device_fox)
        }else{
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.tips).text = "Tichome ${audioInfo.deviceSerialNo.substring(audioInfo.deviceSerialNo.length - 4)}"
            holder.itemView.findViewById<ImageView>(com.torsazo.assistant.R.id.img).setImageResource(R.drawable.ic_home_device)
        }
        // A new listener is set on each bind and replaces the old one, so the captured audioInfo
        // always matches the row's current position.
        holder.itemView.setOnClickListener {
            if (audioInfo.status == 0) {
                val dialog =
                    SelectAuthDeviceDialog(mContext,audioInfo.contentProvider,holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.tips).text.toString())
                dialog.setOnClickListener {
                    // Nothing happens and the dialog stays open until it reports a non-empty
                    // provider.
                    if (dialog.isCheckoutMusic() != null && dialog.isCheckoutMusic().isNotEmpty()) {
                        val body = AuthVoucherBody()
                        val redeemVoucher: MutableList<AuthVoucherBody.RedeemVoucherBean> = ArrayList()
                        val bean = AuthVoucherBody.RedeemVoucherBean()
                        bean.voucherCode = audioInfo.voucherCode
                        bean.deviceSerialNo = audioInfo.deviceSerialNo
                        bean.provider = dialog.isCheckoutMusic()
                        redeemVoucher.add(bean)
                        body.redeemVoucher = redeemVoucher
                        (mContext as AuthSelectActivity).setVoucher(body)
                        dialog.dismiss()
                    }
                }
                dialog.show()
            }
        }
    }

    override fun getItemCount(): Int {
        return mOauthInfoList?.size ?: 0
    }

    init {
        // The corner radius comes from the common_card_image_radius dimension, converted to pixels
        // for the current screen density.
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(mContext,
            mContext.resources.getDimensionPixelSize(R.dimen.common_card_image_radius))
        mCenterCrop = CenterCrop()
    }
}
