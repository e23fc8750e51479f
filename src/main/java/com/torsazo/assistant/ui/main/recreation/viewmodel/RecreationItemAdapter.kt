/*
 * Shows the goods of one section as grid cells in a caller-chosen layout, and builds a
 * RecreationDialog with a play message when a cell is tapped. Items count as the same, and as
 * unchanged, only when both coverName and gdsId match. bind branches on the generated binding
 * class. Cells from the list1 layout always use play_podcast_ab. Cells from the other layout use
 * play_podcast when coverName equals a title string and play_podcast_kzip otherwise.
 */
package com.torsazo.assistant.ui.main.recreation.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.fet.speaker.R
import com.torsazo.assistant.data.model.GoodsBean
import com.torsazo.assistant.databinding.ItemRecreationList1Binding
import com.torsazo.assistant.databinding.ItemRecreationListBinding
import com.torsazo.assistant.ui.main.recreation.RecreationDialog
import com.torsazo.assistant.util.AppExecutors

class RecreationItemAdapter(
    private val dataBindingComponent: DataBindingComponent,
    appExecutors: AppExecutors,
    private var layout: Int

) : MyDataBoundListAdapter<GoodsBean, ViewDataBinding>(
    appExecutors = appExecutors,
    diffCallback = object : DiffUtil.ItemCallback<GoodsBean>() {
        override fun areItemsTheSame(oldItem: GoodsBean, newItem: GoodsBean): Boolean {
            return oldItem.coverName == newItem.coverName && oldItem.gdsId == newItem.gdsId
        }

        override fun areContentsTheSame(oldItem: GoodsBean, newItem: GoodsBean): Boolean {
            return oldItem.coverName == newItem.coverName && oldItem.gdsId == newItem.gdsId
        }
    }

) {
    override fun createBinding(parent: ViewGroup): ViewDataBinding {

        // The layout given to the constructor decides which generated binding class comes back,
        // and bind later tells the classes apart. A layout without data binding yields null, which
        // is thrown here.
        return (DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layout,
            parent,
            false,
            dataBindingComponent
        ) ?: throw NullPointerException())


    }

    override fun bind(binding: ViewDataBinding, item: GoodsBean, position: Int) {
        // Any other binding class gets neither data nor a click listener.
        if (binding is ItemRecreationList1Binding) {
            binding.goods=item
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The name is read from the binding's current goods, set just above, so the
                    // message follows whichever item this cell most recently showed.
                    RecreationDialog(binding.root.context,binding.root.context.getString(R.string.play_podcast_ab,binding.goods!!.gdsName))

                }
            })

        } else if(binding is ItemRecreationListBinding){
            binding.goods=item
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {


                    // A null coverName skips straight to the play_podcast_kzip message.
                    if(item.coverName!=null&& item.coverName.equals(binding.img.context.getString(R.string.goods_title_3))){
                        RecreationDialog(binding.root.context,binding.root.context.getString(R.string.play_podcast, binding.goods!!.gdsName))
                    }else{
                        RecreationDialog(binding.root.context,binding.root.context.getString(R.string.play_podcast_kzip, binding.goods!!.gdsName))
                    }

                }
            })

        }

    }


}
