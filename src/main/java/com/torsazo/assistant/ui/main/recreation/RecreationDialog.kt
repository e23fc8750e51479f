/*
 * Sends a text query to a paired device, choosing the target by how many paired devices the
 * message manager reports available. Construction fetches the MessageManager and then runs init,
 * which builds the layout and the device list adapter before branching. With no available device
 * it shows an alert that can lead to the device page, with exactly one it sends the query at once,
 * and with several it shows this dialog so that a row tap sends it. Both send paths store the
 * current device id, show a brief loading dialog and send QueryBean's JSON to "/voice/query" as
 * UTF-8 bytes.
 */
package com.torsazo.assistant.ui.main.recreation

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import com.android.example.github.binding.TDataBindingComponent
import com.fet.speaker.R
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.assistant.AssistantApplication
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper
import com.torsazo.assistant.databinding.DialogMusicPlayBinding
import com.torsazo.assistant.databinding.RowMusicPlayBinding
import com.torsazo.assistant.message.MessageManager
import com.torsazo.assistant.push.PushIntentManager
import com.torsazo.assistant.ui.base.DataBoundListAdapter
import com.torsazo.assistant.ui.main.MainActivity
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration
import com.torsazo.assistant.util.AppExecutors

class RecreationDialog(context: Context, private val queryString: String) : Dialog(context, R.style.TorsazoDialogStyle) {
    private val mMessageManager: MessageManager
    private var adapter: DeviceAdapters? = null
    /**
     * Replaced on each showLoading call and readable from outside, but assignable only inside this
     * class.
     */
    var mProgressDialog: AlertDialog? = null
        private set

    @SuppressLint("InflateParams")
    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_music_play, null)
        val binding: DialogMusicPlayBinding = DataBindingUtil.bind<DialogMusicPlayBinding>(view)!!
        setContentView(binding.getRoot())
        // A tap anywhere on the root view closes the dialog.
        binding.getRoot().setOnClickListener { v: View? -> dismiss() }

        // The window is stretched to full size; on API 21 and up the content is laid out under a
        // transparent status bar, on 19 and 20 the status bar is made translucent, and below 19
        // nothing extra is set.
        val window = getWindow()
        if (window != null) {
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.setAttributes(lp)
            if (Build.VERSION.SDK_INT >= 21) {
                val decorView = window.decorView
                val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= 19) {
                getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
        val dataBindingComponent: DataBindingComponent = TDataBindingComponent(context)
        val appExecutors = AppExecutors()
        adapter = DeviceAdapters(dataBindingComponent, appExecutors, queryString, mMessageManager, this)
        binding.list.setAdapter(adapter)
        // A null list from preferences gives an empty result and so leads to the no-device alert
        // below.
        val deviceInfos = TichomePreferenceHelper.getPairedDevices()
        val newDeviceInfos: MutableList<DeviceInfo> = ArrayList<DeviceInfo>()
        if (deviceInfos != null) {
            for (info in deviceInfos) {
                if (mMessageManager.isAvailable(info.deviceId, 2)) {
                    newDeviceInfos.add(info)
                }
            }
        }
        adapter!!.submitList(newDeviceInfos)
        // The density is truncated to an Int before it reaches the item decoration, so 2.75
        // becomes 2 and 1.5 becomes 1.
        val density = context.getResources().getDisplayMetrics().density.toInt()
        binding.list.addItemDecoration(RecyclerViewItemDecoration(0, 0x1924242A, density, 0))
        val devicesTitle = view.findViewById<TextView>(com.torsazo.assistant.R.id.device_title)
        // This alert is a separate dialog, and RecreationDialog itself is not shown in this
        // branch.
        if (newDeviceInfos.size < 1) {
            val dialog = TorsazoAlertDialog(context)
            dialog.setMessage(context.getString(R.string.tichome_socket_offline_0))
            dialog.setButtonTextOrColor(context.getString(R.string.go_bind), context.getString(R.string.tichome_btn_ok))
            dialog.setCallback(object : TorsazoAlertDialog.Callback {
                override fun onCancel() {
                    // This callback opens MainActivity and stores "device_page" as
                    // PushIntentManager's mainType, then closes the alert.
                    this@RecreationDialog.getContext().startActivity(Intent(getContext()!!, MainActivity::class.java))
                    PushIntentManager.getInstance()!!.mainType = "device_page"
                    dialog.dismiss()
                }

                override fun onSubmit() {
                    dialog.dismiss()
                }
            })
            if (!dialog.isShowing) {
                dialog.show()
            }
        } else if (newDeviceInfos.size == 1) {
            // With a single device no picker is shown; the query goes out right away behind the
            // loading dialog.
            showLoading(context.getString(R.string.query_tip), context)
            TichomePreferenceHelper.setCurrentDeviceId(newDeviceInfos[0].deviceId)
            val queryBean = QueryBean()
            queryBean.setQuery(queryString)
            val query = Gson().toJson(queryBean)
            mMessageManager.sendMessage("/voice/query", query.toByteArray(Charsets.UTF_8), newDeviceInfos[0].deviceId, 2)
        } else {
            devicesTitle.visibility = View.VISIBLE
            binding.list.visibility = View.VISIBLE
            // The list and title are made visible only when several devices are available, which
            // is also the only branch that shows this dialog.
            if (!isShowing) {
                show()
            } else {
                dismiss()
            }
        }
    }

    /**
     * Both diff callbacks compare only deviceId, so a device whose other fields change under the
     * same id is not rebound.
     */
    class DeviceAdapters(private val dataBindingComponent: DataBindingComponent, appExecutors: AppExecutors, val query: String, val mMessageManager: MessageManager, val dialog: RecreationDialog) : DataBoundListAdapter<DeviceInfo, RowMusicPlayBinding>(appExecutors,
            object : DiffUtil.ItemCallback<DeviceInfo>() {
                override fun areItemsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
                    return oldItem.deviceId == newItem.deviceId
                }

                override fun areContentsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
                    return oldItem.deviceId == newItem.deviceId
                }
            }) {
        override fun createBinding(parent: ViewGroup): RowMusicPlayBinding {
            val binding: RowMusicPlayBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_music_play, parent, false, dataBindingComponent)
            // The listener is attached once per created row and reads the row's current device
            // when tapped, so a recycled row sends to whichever device it shows at that moment; an
            // empty query makes the tap do nothing.
            binding.getRoot().setOnClickListener { v: View ->
                if (!TextUtils.isEmpty(query)) {
                    // The picker is closed first, and the loading dialog is built from the tapped
                    // view's context.
                    dialog.dismiss()
                    dialog.showLoading(v.getContext().getString(R.string.query_tip), v.getContext())
                    TichomePreferenceHelper.setCurrentDeviceId(binding.getDeviceInfo()!!.deviceId)
                    val queryBean = QueryBean()
                    queryBean.setQuery(query)
                    // This local value shadows the query property, so the send below uses the JSON
                    // text rather than the raw query.
                    val query = Gson().toJson(queryBean)
                    mMessageManager.sendMessage("/voice/query", query.toByteArray(Charsets.UTF_8), binding.getDeviceInfo()!!.deviceId, 2)
                }
            }
            return binding
        }

        override fun bind(binding: RowMusicPlayBinding, item: DeviceInfo) {
            binding.setDeviceInfo(item)
            // The icon is picked by exact model string, and any other model leaves the background
            // untouched.
            when (binding.getDeviceInfo()!!.model) {
                "Tichome" -> binding.icon.setBackgroundResource(R.drawable.ic_home_device)
                "Tichome Nano" -> binding.icon.setBackgroundResource(R.drawable.ic_tichome_device_mini2)
                "Tichome Fox" -> binding.icon.setBackgroundResource(R.drawable.ic_tichome_device_fox)
            }
        }

    }

    /**
     * Gson writes the fields under their annotated names; for example, setQuery("play") gives
     * {"query":"play","isTraditional":true}.
     */
    class QueryBean {
        @SerializedName("query")
        private var query: String = ""

        @SerializedName("isTraditional")
        private val isTraditional = true
        fun setQuery(query: String) {
            this.query = query
        }
    }

    /**
     * Each call builds and shows a new progress dialog, and the app handler dismisses the current
     * one 500 ms later whether or not a reply has come.
     */
    fun showLoading(string: String, context: Context) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null)
        val tvTitle = contentView.findViewById<TextView>(com.torsazo.assistant.R.id.load_tv)
        tvTitle.text = string
        mProgressDialog = AlertDialog.Builder(context, R.style.TorsazoDialogStyle)
                .setView(contentView)
                .create()
        mProgressDialog!!.show()
        ApplicationUtils.getHandler().postDelayed({
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
        }, 500)
    }

    init {
        // mMessageManager must be assigned before init runs, because init passes it to the adapter
        // and calls isAvailable on it.
        mMessageManager = (ApplicationUtils.getApplication() as AssistantApplication).getLocalService(MessageManager::class.java)
        init()
    }
}
