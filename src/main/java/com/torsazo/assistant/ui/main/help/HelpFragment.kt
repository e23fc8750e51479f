package com.torsazo.assistant.ui.main.help

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.binding.FragmentDataBindingComponent
import com.bumptech.glide.Glide
import com.fet.speaker.R
import com.torsazo.assistant.Injection
import com.torsazo.assistant.data.network.model.HelpItem
import com.torsazo.assistant.databinding.LayoutHelpListBinding
import com.torsazo.assistant.util.binding.autoCleared
import rx.subscriptions.CompositeSubscription

/**
 * The help page of the main screen: the help topics of the query guide, each with its example
 * queries, which open under a topic when it is tapped.
 */
class HelpFragment : Fragment() {

    private var dataBindingComponent: DataBindingComponent = FragmentDataBindingComponent(this)

    var binding by autoCleared<LayoutHelpListBinding>()

    private val mAdapter = HelpAdapter()
    private val mSubscriptions = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.layout_help_list,
                container,
                false,
                dataBindingComponent)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.adapter = mAdapter
        loadHelpList()
    }

    private fun loadHelpList() {
        val subscription = Injection.providerDataManager().helpList
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(
                        { items -> mAdapter.setItems(items ?: emptyList()) },
                        { throwable: Throwable -> Log.d(TAG, "throwable=$throwable") }
                )
        mSubscriptions.add(subscription)
    }

    /**
     * The avatar's back arrow on this page: an open topic closes first; with none open the user
     * goes on to the dialogue page to try the examples.
     */
    fun goBack() {
        if (mAdapter.expandedPosition != RecyclerView.NO_POSITION) {
            mAdapter.collapse()
        } else {
            activity?.findViewById<View>(R.id.dialogue_ll)?.performClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSubscriptions.clear()
    }

    private class HelpAdapter : RecyclerView.Adapter<HelpAdapter.ViewHolder>() {
        private var mItems: List<HelpItem> = emptyList()
        var expandedPosition = RecyclerView.NO_POSITION
            private set

        fun setItems(items: List<HelpItem>) {
            mItems = items
            expandedPosition = RecyclerView.NO_POSITION
            notifyDataSetChanged()
        }

        fun collapse() {
            val position = expandedPosition
            expandedPosition = RecyclerView.NO_POSITION
            notifyItemChanged(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_help, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mItems[position]
            holder.title.text = item.title
            holder.examples.text = TextUtils.join("\n", item.examples ?: emptyList<String>())
            holder.examples.visibility = if (position == expandedPosition) View.VISIBLE else View.GONE
            Glide.with(holder.icon).load(item.icon).placeholder(R.drawable.help_icon_default).into(holder.icon)
            holder.itemView.setOnClickListener {
                val old = expandedPosition
                expandedPosition = if (old == holder.adapterPosition) RecyclerView.NO_POSITION else holder.adapterPosition
                if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
                notifyItemChanged(holder.adapterPosition)
            }
        }

        override fun getItemCount(): Int = mItems.size

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.help_icon)
            val title: TextView = view.findViewById(R.id.help_title)
            val examples: TextView = view.findViewById(R.id.help_examples)
        }
    }

    companion object {
        private const val TAG = "HelpFragment"
    }
}
