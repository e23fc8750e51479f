/*
 * Displays promotion entries as single text rows, each showing a title and a description on two
 * lines. The list may start null, which yields zero rows; setData replaces it wholesale and
 * redraws every row.
 */
package com.torsazo.assistant.ui.auth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fet.speaker.R
import com.torsazo.assistant.data.network.model.MusicPromotionResponse
import com.torsazo.assistant.ui.base.BaseViewHolder

class AuthTipAdapter(
    private val mContext: Context,
    private var musicPromtions: List<MusicPromotionResponse>?
) : RecyclerView.Adapter<AuthTipAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(mContext)
            .inflate(R.layout.auth_tip_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = if (musicPromtions == null) 0 else musicPromtions!!.size

    /**
     * Safe to dereference the list because getItemCount reports zero for null; title and
     * description are joined by a newline in the one TextView, e.g. "Trial" and "Free month"
     * appear as two lines.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView.findViewById<View>(com.torsazo.assistant.R.id.title) as TextView).setText(musicPromtions!![position].title + "\n"+ musicPromtions!![position].description)
    }


    /**
     * Swaps in the new list and redraws every row; the caller's list is stored as given.
     */
    fun setData(musicPromtions: List<MusicPromotionResponse>) {
        this.musicPromtions = musicPromtions
        notifyDataSetChanged()
    }
    class ViewHolder : BaseViewHolder {
        constructor(   itemView: View    ) : super(itemView)
    }
}
