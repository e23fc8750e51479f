/*
 * Wraps a data binding so a RecyclerView row holder can reach its generated views.
 */
package com.torsazo.assistant.ui.main.recreation.viewmodel

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class DataBoundViewHolder<T : ViewDataBinding>(
    val binding: T
) : RecyclerView.ViewHolder(binding.root)
