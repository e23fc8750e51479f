/*
 * Shows a list of music vouchers, each row with a name, a center-cropped rounded icon loaded
 * through Glide, and an action label whose color and text depend on the voucher status. Data comes
 * from the constructor or setData, which replaces the whole list and redraws every row. Tapping a
 * row with status 0 opens SelectAuthDeviceDialog with that voucher's providers. When the dialog
 * yields a non-empty selection, the voucher code and that selection go to the listener set through
 * setDialogClickListener, which is read at tap time.
 */
package com.torsazo.assistant.ui.auth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.fet.speaker.R
import com.torsazo.assistant.data.network.model.AuthVoucherResponse
import com.torsazo.assistant.data.network.model.MusicUserAuthResponse
import com.torsazo.assistant.ui.base.BaseViewHolder
import com.torsazo.assistant.ui.main.device.home.SelectAuthDeviceDialog
import com.torsazo.assistant.util.GlideHelper

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class AuthActAdapter(
    val mContext: Context, private var voucherList: List<MusicUserAuthResponse.Vouchers>?
) : RecyclerView.Adapter<AuthActAdapter.ViewHolder>() {

    /**
     * Built once from the card radius dimension and reused for every row, so binding does not
     * create a new transformation each time.
     */
    private val mRoundedCorners: RoundedCornersTransformation = GlideHelper.createBitmapRoundedCorners(
        mContext,
        mContext.resources.getDimensionPixelSize(R.dimen.common_card_image_radius)
    )

    private val mCenterCrop = CenterCrop()
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is not reached before a list is
        // set.
        return voucherList?.size ?: 0
    }

    fun setData(voucherList: List<MusicUserAuthResponse.Vouchers>) {
        this.voucherList = voucherList
        // Redraws all rows without diffing, since the whole list reference is swapped.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.music_auth_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! depends on getItemCount having counted this non-null list.
        val item = voucherList!![position]
        // Status 0 is the only case that gets the red "yes" label and a click that opens the
        // dialog.
        if (item.status == 0) {
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.btnAuth)
                .setTextColor(ContextCompat.getColor(mContext, R.color.text_red))
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.btnAuth)
                .text = mContext.getString(R.string.auth_device_yes)
        } else {
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.btnAuth)
                .setTextColor(ContextCompat.getColor(mContext, R.color.ai_training_item_content))
            holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.btnAuth)
                .text = mContext.getString(R.string.auth_device_no)
        }
        holder.itemView.findViewById<TextView>(com.torsazo.assistant.R.id.name).text = item.name
        // The transformations apply in order: the crop runs first and the corners are rounded on
        // the cropped bitmap, with the placeholder shown until loading finishes.
        Glide.with(mContext).asBitmap().load(item.iconUrl)
            .placeholder(R.drawable.music_default_preview)
            .transform(mCenterCrop, mRoundedCorners)
            .into(holder.itemView.findViewById<ImageView>(com.torsazo.assistant.R.id.img))
        // Each bind replaces the listener, so a recycled view acts on its current item. Rows whose
        // status is not 0 still get a listener that does nothing.
        holder.itemView.setOnClickListener {
            if (item.status == 0) {
                // Copies each provider's name and display name into the type the dialog takes.
                val providers = mutableListOf<AuthVoucherResponse.Providers>()
                item.provider.forEach {
                    val name = it.providerName
                    val display = it.displayName
                    providers.add(AuthVoucherResponse.Providers(name, display))
                }
                SelectAuthDeviceDialog(mContext, providers, "").apply {
                    setOnClickListener {
                        val checkoutMusic = isCheckoutMusic()
                        // With a null or empty selection or no registered listener, no callback is
                        // made, but dismiss still closes the dialog.
                        if (!checkoutMusic.isNullOrEmpty() && onDialogClickListener != null) {
                            val code = item.code
                            onDialogClickListener?.OnClick(
                                code, checkoutMusic
                            )
                        }
                        dismiss()
                    }
                }.show()
            }
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * Stays null until setDialogClickListener is called.
     */
    private var onDialogClickListener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun OnClick(code: String, checkoutMusic: String)
    }

    fun setDialogClickListener(listener: OnDialogClickListener) {
        onDialogClickListener = listener
    }
}
