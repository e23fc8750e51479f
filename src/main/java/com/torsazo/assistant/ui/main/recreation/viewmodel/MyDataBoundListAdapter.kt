/*
 * Adapts RecyclerView's ListAdapter to data binding, with list diffs computed on the AppExecutors
 * disk IO executor. Subclasses supply createBinding for each new holder and bind for each item;
 * this class wraps the binding in a holder and calls bind with the item at that position.
 */
package com.torsazo.assistant.ui.main.recreation.viewmodel

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.torsazo.assistant.util.AppExecutors

abstract class MyDataBoundListAdapter<T, V : ViewDataBinding>(
    appExecutors: AppExecutors,
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, DataBoundViewHolder<out V>>(
    AsyncDifferConfig.Builder(diffCallback)
        .setBackgroundThreadExecutor(appExecutors.diskIO())
        .build()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBoundViewHolder<V> {
        val binding = createBinding(parent)
        return DataBoundViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DataBoundViewHolder<out V>, position: Int) {
        bind(holder.binding, getItem(position), position)
        // Runs pending binding expressions now instead of on the next frame, so a recycled row
        // never briefly shows its previous item.
        holder.binding.executePendingBindings()
    }

    protected abstract fun createBinding(parent: ViewGroup): V

    protected abstract fun bind(binding: V, item: T, position: Int)
}
