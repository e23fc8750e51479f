/*
 * Base RecyclerView list adapter for data-binding rows. Subclasses inflate a binding in
 * createBinding and fill it from an item in bind. List diffs are computed on the diskIO executor
 * from AppExecutors, not on the main thread.
 */
package com.torsazo.assistant.ui.base

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.torsazo.assistant.util.AppExecutors

abstract class DataBoundListAdapter<T, V : ViewDataBinding>(appExecutors: AppExecutors, diffCallback: DiffUtil.ItemCallback<T>) :
        ListAdapter<T, DataBoundViewHolder<out V>>(AsyncDifferConfig.Builder<T>(diffCallback)
                .setBackgroundThreadExecutor(appExecutors.diskIO()).build()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBoundViewHolder<V> {
        val binding = createBinding(parent)
        return DataBoundViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DataBoundViewHolder<out V>, position: Int) {
        bind(holder.binding, getItem(position))
        // Applies the binding's changes now, not on the next frame, so the row shows its new item
        // before it is drawn.
        holder.binding.executePendingBindings()
    }

    protected abstract fun createBinding(parent: ViewGroup): V
    protected abstract fun bind(binding: V, item: T)

}
