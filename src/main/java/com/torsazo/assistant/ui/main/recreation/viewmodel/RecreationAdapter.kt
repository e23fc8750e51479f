/*
 * Renders each GoodsList as a titled section holding its own grid of goods. Each bind sets the
 * goods list on the binding, hides the more button for one particular title, and attaches a new
 * RecreationItemAdapter with a four-column GridLayoutManager. The first row uses a different cell
 * layout, and its more button starts BookListActivity with BookType.IBO, while other rows pass
 * BookType.KIZPAD. The section's goods are then submitted to that inner adapter.
 */
package com.torsazo.assistant.ui.main.recreation.viewmodel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.fet.speaker.R
import com.torsazo.assistant.databinding.ItemRecreationBinding
import com.torsazo.assistant.ui.booklist.BookListActivity
import com.torsazo.assistant.ui.booklist.BookType
import com.torsazo.assistant.util.AppExecutors

/**
 * Rows are told apart by title alone; a row counts as unchanged only when its title and its goods
 * list match, so a new goods list under the same title is rebound.
 */
class RecreationAdapter(
    private val dataBindingComponent: DataBindingComponent,
    appExecutors: AppExecutors

) : MyDataBoundListAdapter<GoodsList, ItemRecreationBinding>(
    appExecutors = appExecutors,
    diffCallback = object : DiffUtil.ItemCallback<GoodsList>() {
        override fun areItemsTheSame(oldItem: GoodsList, newItem: GoodsList): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: GoodsList, newItem: GoodsList): Boolean {
            return oldItem.title == newItem.title && oldItem.listGoods == newItem.listGoods
        }
    }

) {
    // Extra key under which the more button hands the BookType to BookListActivity.
    private val PARAM = "bookType"

    override fun createBinding(parent: ViewGroup): ItemRecreationBinding {
        val binding = DataBindingUtil.inflate<ItemRecreationBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_recreation,
            parent,
            false,
            dataBindingComponent
        )

        return binding
    }

    override fun bind(binding: ItemRecreationBinding, item: GoodsList, position: Int) {

        binding.goodsList = item
        // Kotlin's nullable equals treats a null title as unequal to the resource string, so such
        // a row keeps the button visible.
        if (item.title.equals(binding.listView.context.getString(R.string.goods_title_3))) {
            binding.moreBtn.visibility = View.GONE
        } else {
            binding.moreBtn.visibility = View.VISIBLE
        }
        // Position, not content, picks the branch: position 0 gets item_recreation_list1 and IBO,
        // and any other position gets item_recreation_list and KIZPAD.
        if (position == 0) {
            // A fresh inner adapter with its own AppExecutors is built on every bind, so a rebound
            // row diffs against an empty list and redraws all its goods.
            var adapter = RecreationItemAdapter(
                dataBindingComponent,
                AppExecutors(),
                R.layout.item_recreation_list1
            )
            binding.listView.adapter = adapter
            binding.listView.layoutManager =
                GridLayoutManager(binding.listView.context, 4)
            // The listener is replaced on each bind, so a recycled holder's button follows the
            // position it is currently bound to.
            binding.moreBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    var bundle = Bundle()
                    bundle.putSerializable(PARAM, BookType.IBO)

                    v.context.startActivity(
                        Intent(
                            v.context,
                            BookListActivity::class.java
                        ).putExtras(bundle)
                    )

                }
            })

        } else {
            var adapter = RecreationItemAdapter(
                dataBindingComponent,
                AppExecutors(),
                R.layout.item_recreation_list
            )
            binding.listView.adapter = adapter
            binding.listView.layoutManager =
                GridLayoutManager(binding.listView.context, 4)
            // Same launch as the first row, differing only in the BookType passed.
            binding.moreBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    var bundle = Bundle()
                    bundle.putSerializable(PARAM, BookType.KIZPAD)

                    v.context.startActivity(
                        Intent(
                            v.context,
                            BookListActivity::class.java
                        ).putExtras(bundle)
                    )
                }
            })

        }

        // goodsList was just assigned item, so this block runs for every bind. submitList(null)
        // for a missing listGoods empties the grid.
        binding.goodsList?.apply {
            binding.tip.text = item.title
            (binding.listView.adapter as RecreationItemAdapter).submitList(item.listGoods)
        }


    }
}
