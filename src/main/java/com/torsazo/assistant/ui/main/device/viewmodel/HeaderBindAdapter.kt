/*
 * Shows one row per authorization service, with text that reports either its bound state or its
 * own message, and sends a tap on the row to a screen chosen by the item's type. The DiffUtil
 * callback handed to the base adapter decides when a row is rebound. createBinding inflates each
 * row, and bind fills it and replaces its click listener. Rows of TYPE_VALIDITY hide the cover
 * image and return before the routing listener is set.
 */
package com.torsazo.assistant.ui.main.device.viewmodel

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import com.fet.speaker.R
import com.torsazo.assistant.data.model.AuthListResponse
import com.torsazo.assistant.databinding.ItemTichomeHeadBinding
import com.torsazo.assistant.ui.auth.AuthSelectActivity
import com.torsazo.assistant.ui.browser.BrowserActivity
import com.torsazo.assistant.ui.main.recreation.viewmodel.MyDataBoundListAdapter
import com.torsazo.assistant.ui.taxigo.TaxiGoIndexActivity
import com.torsazo.assistant.util.AppExecutors

/**
 * Items are matched by type alone, and their contents are compared by type, bound state and
 * choiceMsg, so a change to any of these is treated as a content change and the row is rebound.
 */
class HeaderBindAdapter(private val dataBindingComponent: DataBindingComponent, appExecutors: AppExecutors) : MyDataBoundListAdapter<AuthListResponse.OauthServiceInfoBean.OauthInfoBean, ItemTichomeHeadBinding>(appExecutors, object : DiffUtil.ItemCallback<AuthListResponse.OauthServiceInfoBean.OauthInfoBean>() {
     override fun areItemsTheSame(oldItem: AuthListResponse.OauthServiceInfoBean.OauthInfoBean, newItem: AuthListResponse.OauthServiceInfoBean.OauthInfoBean): Boolean {
          return oldItem.type == newItem.type
     }

     override fun areContentsTheSame(oldItem: AuthListResponse.OauthServiceInfoBean.OauthInfoBean, newItem: AuthListResponse.OauthServiceInfoBean.OauthInfoBean): Boolean {
          return oldItem.type == newItem.type && oldItem.isBound == newItem.isBound && oldItem.choiceMsg == newItem.choiceMsg
     }
}) {
     override fun createBinding(parent: ViewGroup): ItemTichomeHeadBinding {
          // The row is inflated with attachToParent false because the list attaches it itself, and
          // dataBindingComponent is passed so that binding adapters used by the layout resolve
          // through it.
          val binding: ItemTichomeHeadBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_tichome_head, parent, false, dataBindingComponent)
          return binding
     }

     override fun bind(binding: ItemTichomeHeadBinding, item: AuthListResponse.OauthServiceInfoBean.OauthInfoBean, position: Int) {
          binding.setOauthBean(item)
          // The bound flag sets the default text, and a non-empty choiceMsg then overrides it. For
          // example, isBound true with choiceMsg "x" shows "x", while a null or empty choiceMsg
          // keeps have_auth.
          binding.tvMsg.setText(if (item.isBound) R.string.have_auth else R.string.no_auth)
          item.choiceMsg?.let {
               if (!it.isNullOrEmpty()) {
                    binding.tvMsg.setText(item.choiceMsg)
               }
          }


          // Only the first row shows the tip; both branches set visibility so a recycled row never
          // keeps the previous row's state.
          if (position == 0) {
               binding.tip.visibility = View.VISIBLE
          } else {
               binding.tip.visibility = View.GONE
          }
          if (!item.type.isNullOrEmpty()) {
               // Returning here skips the cover image and the routing listener set below, but the
               // listener is still replaced, so a recycled row cannot keep an earlier row's
               // routing action.
               if (item.type == DeviceViewModel.TYPE_VALIDITY) {  // 解除按鈕功能
                    binding.ivCover.visibility = View.GONE
                    binding.root.setOnClickListener { view ->

                    }
                    return
               }
          }

          binding.ivCover.visibility = View.VISIBLE
          // Taxi opens its own screen, the two music types open AuthSelectActivity with
          // "oauthinfo" set to "music", and any other non-empty type opens the browser at
          // redirectUrl; a null or empty type does nothing.
          binding.root.setOnClickListener { view ->
               if (!item.type.isNullOrEmpty()) {
                    if (item.type != DeviceViewModel.TYPE_VALIDITY) {
                        if (item.type == DeviceViewModel.TYPE_TAXI) {
                            TaxiGoIndexActivity.start(view.context)
                        } else if (item.type == DeviceViewModel.TYPE_KKBOX ||  item.type == DeviceViewModel.TYPE_FRIDAY) {
                            var intent = Intent(view.context, AuthSelectActivity::class.java)
                            intent.putExtra("oauthinfo", "music")
                            view.context.startActivity(intent)
                        } else {
                            setAuth(item.redirectUrl, item.type, view.context)
                        }
                   }
               }



          }
     }

     private fun setAuth(url: String, type: String, context: Context) {
          // Only the URL is passed on, under the "url" extra, so the browser screen decides what
          // to load from it.
          val intent = Intent(context, BrowserActivity::class.java)
          intent.putExtra("url", url)
          context.startActivity(intent)
     }
}
