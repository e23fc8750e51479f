/*
 * Wraps a data binding as a RecyclerView row, with the binding's root view as the item view.
 */
package com.torsazo.assistant.ui.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class DataBoundViewHolder<T : ViewDataBinding> constructor(val binding: T) :
        RecyclerView.ViewHolder(binding.root)
