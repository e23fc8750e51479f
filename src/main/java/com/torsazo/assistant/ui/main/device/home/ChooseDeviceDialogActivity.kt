/*
 * Shows the devices passed in the intent. When one is tapped, it opens the settings screen named
 * by page_name for that device and then closes. onCreate checks the device list and the page name,
 * and shows a toast and finishes if either is null or empty. Otherwise it gives the list to a
 * private BaseAdapter that fills one name row per device. getSpecialIntent maps a page to its
 * target screen, and only "disturb" is mapped.
 */
package com.torsazo.assistant.ui.main.device.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.fet.speaker.R
import com.torsazo.assistant.ui.base.BaseActivity
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo

class ChooseDeviceDialogActivity : BaseActivity() {
    internal var mData: List<DeviceInfo>? = null
    internal lateinit var mPage: String

    override fun getLayoutId() = R.layout.activity_device_list_dialog

    override fun getPageName() = "tichome_choose_device"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        mData = intent.getParcelableArrayListExtra("devices")
        mPage = intent.getStringExtra("page_name")
        val adapter = DeviceListAdapter(this)
        if (mData == null) {
            Toast.makeText(this, R.string.invalide_device, Toast.LENGTH_SHORT).show()
            finish()
        } else if (mData?.size == 0) {
            Toast.makeText(this, R.string.invalide_device, Toast.LENGTH_SHORT).show()
            finish()
        } else if (TextUtils.isEmpty(mPage)) {
            Toast.makeText(this, R.string.invalide_page, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // The cast holds because getParcelableArrayListExtra returns an ArrayList.
            adapter.setData(mData as ArrayList<DeviceInfo>)
            val mListView = findViewById<ListView>(com.torsazo.assistant.R.id.mListView)
            mListView.adapter = adapter
        }

        val mListView = findViewById<ListView>(com.torsazo.assistant.R.id.mListView)
        // The tap position indexes mData directly, in the same row order that getView uses. The
        // dialog closes after the launch attempt, whether or not a screen was opened.
        mListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            startSpecialActivity(mPage, mData!![position])
            finish()
        }
    }

    private fun startSpecialActivity(page: String, info: DeviceInfo?) {
        if (TextUtils.isEmpty(page)) {
            return
        }
        if (info == null) {
            return
        }
        val deviceId = info?.deviceId
        val intent = getSpecialIntent(page, deviceId)
        if (intent != null) {
            startActivity(intent)
        }
    }

    // Maps the requested page to the settings screen for the chosen device.
    private fun getSpecialIntent(page: String?, deviceId: String?): Intent? {
        if (TextUtils.isEmpty(page)) {
            return null
        }
        // For example, page "disturb" with device id "a1" gives an intent for
        // DisturbSettingActivity with device_id "a1". The same page with an empty id, or any other
        // page, gives null, and nothing is started.
        when (page) {
            "disturb" -> {
                if (TextUtils.isEmpty(deviceId)) {
                    return null
                } else {
                    val intent = Intent(this, DisturbSettingActivity::class.java)
                    intent.putExtra("device_id", deviceId)
                    return intent
                }
            }
            else -> return null
        }
    }

    /**
     * Keeps no list of its own. setData must be called before the adapter is attached, because
     * getCount reads the lateinit mData.
     */
    private class DeviceListAdapter(context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        lateinit var mData: List<DeviceInfo>

        override fun getCount(): Int {
            return mData.size
        }

        /**
         * Returns the position itself, not the DeviceInfo.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view: View
            val holder: DeviceNameViewHolder
            // Rows are inflated once and then recycled. The holder is kept in the view tag, so
            // findViewById runs only for new rows.
            if (convertView == null) {
                view = inflater.inflate(R.layout.row_device, parent, false)
                holder = DeviceNameViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as DeviceNameViewHolder
            }
            holder.nameTv.text = mData[position].deviceName
            return view
        }

        fun setData(data: List<DeviceInfo>) {
            mData = data
        }

    }

    /**
     * Caches the name TextView of one row_device row.
     */
    class DeviceNameViewHolder(itemView: View) {
        internal var nameTv: TextView = itemView.findViewById(R.id.name)

    }
}
