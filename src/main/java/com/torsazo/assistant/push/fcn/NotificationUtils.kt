/*
 * Turns push data maps into system notifications and routes taps on them to app screens.
 * initNotificationData parses a map by its path entry, either battery-low or post-office message,
 * into a PushBean and passes it to showAgendaNotification. That method records a display,
 * remembers the bean and device id, and posts a notification whose tap broadcasts to
 * NotificationClickReceiver. The receiver rebuilds the bean, sends expired messages to the main
 * screen and starts the activity PushIntentManager picks. initIntent goes from a map straight to
 * that activity without any notification.
 */
package com.torsazo.assistant.push.fcn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.fet.speaker.R
import com.google.gson.Gson
import com.torsazo.android.common.json.JsonBean
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.push.PushIntentManager

object NotificationUtils {

    /**
     * These are compared against the map's path entry to choose a parsing branch. In
     * initNotificationData, any other path returns without showing anything.
     */
    private var PATH_PAGE_MSG = "/postoffice/push/msg"
    private var PATH_LOW_STATUS = "/device/battery_low_status"
    private var PATH = "path"
    private var PAYLOAD = "payload"
    private var SOURCE = "source"
    private var TAG = NotificationUtils::class.java.simpleName
    /**
     * These are the preference key and file name under which setToken stores the Firebase token
     * and getToken reads it.
     */
    private var KEY_FIREBASE = "key_token_firebase"
    private var NAME_FIREBASE = "account_info"
    /**
     * These intent extra keys carry the JSON bean and the device id from the posted notification
     * to NotificationClickReceiver.
     */
    private var EXTRA_DATA = "extra_push_data"
    private var EXTRA_DEVICE_ID = "extra_device_id"
    /**
     * This holds the last device id and bean passed to showAgendaNotification. The receiver reads
     * them only when its intent lacks the matching extra. Only one pair is kept, so each newer
     * notification replaces it.
     */
    var deviceId: String? = null
        private set
    var data: PushBean? = null
        private set
    /**
     * Gson parses the battery-low payload into this class. Only title, content and push_time are
     * copied into the PushBean.
     */
    class BatteryInfo:JsonBean{
        private val level:Int = 0
        val title:String? = null
        val content:String? = null
        val push_time:Long = 0
        private val valid_period:Long = 0
    }

    fun initNotificationData(context: Context, map: Map<String, String>) {
        LogUtil.d(TAG, "data : %s", map)
        val payload = map[PAYLOAD]
        val path = map[PATH]
        // It starts as an empty bean so the battery branch can fill it field by field. The message
        // branch replaces it with the parsed payload.
        var data = PushBean()

            // A battery-low push needs a source entry, which becomes the device id. Its bean gets
            // recordId -1 and transition "device", so it is posted on channel_id_device.
            if(path == PATH_LOW_STATUS && map[SOURCE] != null){
                //电量低
                val batteryInfo = Gson().fromJson(payload,BatteryInfo::class.java)
                data.content =  batteryInfo.content
                data.title = batteryInfo.title
                data.recordId = -1
                data.transitionValue = "device"
                data.pushTime = batteryInfo.push_time
                // The early return keeps the shared call below, which falls back to an empty
                // device id, from running a second time.
                showAgendaNotification(context,data,map[SOURCE]!!)
                return
            }else if (path == PATH_PAGE_MSG && payload != null){data = Gson().fromJson(payload, PushBean::class.java)}
            else {return}
        // A post-office message without a source entry is shown with an empty device id.
        showAgendaNotification(context,data,map[SOURCE] ?: "")
    }

    /**
     * This handles the broadcast that showAgendaNotification sets as each notification's content
     * intent.
     */
    class NotificationClickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var intentType:Intent? = null
            // Each value comes from the intent's extras first and from the object's remembered
            // fields second. If both are missing, the tap does nothing.
            val data = Gson().fromJson(intent?.getStringExtra(EXTRA_DATA), PushBean::class.java) ?: NotificationUtils.data ?: return
            val deviceId = intent?.getStringExtra(EXTRA_DEVICE_ID) ?: NotificationUtils.deviceId ?: return
            //判断是否过期
               if(data.validPeriod>0 && (data.validPeriod + data.pushTime) < System.currentTimeMillis()){
                   data.transitionValue = "main"}
            // This reads the data and deviceId carried by the tapped notification's intent, and
            // falls back to those kept by the most recent showAgendaNotification call.
            PushIntentManager.getInstance().let {intentType = it.intentType(data.transitionValue,context!!,data.recordId,deviceId)}
            // NEW_TASK is needed because the activity is started from a receiver's context rather
            // than from an activity.
            intentType?.let{
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context!!.startActivity(intentType)
        }
    }

    /**
     * This parses the map like initNotificationData, records a display and starts the target
     * activity at once, without posting a notification. An unknown path does not return early
     * here; it proceeds with a default PushBean. JvmStatic lets Java callers use it as a static
     * method.
     */
    @JvmStatic
    fun initIntent(context: Context,map: Map<String, String>){
        val payload = map[PAYLOAD]
        var data = PushBean()
        val path = map[PATH]
        if(path == PATH_LOW_STATUS && map[SOURCE] != null){
            //电量低
            val batteryInfo = Gson().fromJson(payload,BatteryInfo::class.java)
            data.content =  batteryInfo.content
            data.title = batteryInfo.title
            data.recordId = -1
            data.transitionValue = "device"
            data.pushTime = batteryInfo.push_time
        }else if (map[PATH] == PATH_PAGE_MSG) {
            data = Gson().fromJson(payload, PushBean::class.java)
        }

        PushIntentManager.getInstance().sendMessageRecord(data.recordId, PushIntentManager.DISPLAY)

        var intentType:Intent? = null
        PushIntentManager.getInstance().let {intentType = it.intentType(data.transitionValue,context,data.recordId,(map[SOURCE]+""))}
        intentType?.let {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context!!.startActivity(intentType)
    }

    /**
     * Records the display, then keeps deviceId and data in this object and in the click intent so
     * the click receiver can read them later.
     */
    fun showAgendaNotification(context: Context, data: PushBean,deviceId:String) {

        PushIntentManager.getInstance().sendMessageRecord(data.recordId, PushIntentManager.DISPLAY)

        this.deviceId = deviceId
        this.data = data

        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On API 26 and above, a notification must belong to a channel, so one is created for each
        // transition value. Older versions use the builder without a channel.
        val builderNotification: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationBuilder26(context,getChannelID(data.transitionValue),getChannelName(data.transitionValue))
        } else {
            NotificationCompat.Builder(context)
        }
        builderNotification.setTicker(data.title)
        builderNotification.setContentTitle(data.title)
        builderNotification.setContentText(data.content)
        builderNotification.setSmallIcon(R.mipmap.ic_launcher)
        builderNotification.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builderNotification.setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(data.title).bigText(data.content))
        // The request code and the notification id are both hashCode plus recordId. Showing an
        // equal bean again therefore reuses the same id.
        builderNotification.setContentIntent(PendingIntent.getBroadcast(context,data.hashCode()+data.recordId,Intent(context,NotificationClickReceiver::class.java).putExtra(EXTRA_DATA, Gson().toJson(data)).putExtra(EXTRA_DEVICE_ID, deviceId), 0))
        builderNotification.priority = NotificationCompat.PRIORITY_MAX
        builderNotification.setAutoCancel(true)
        // Cancelling first removes any notification already shown under this id before the new one
        // is posted.
        mNotificationManager.cancel(data.hashCode()+data.recordId)
        mNotificationManager.notify(data.hashCode() + data.recordId, builderNotification.build())
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationBuilder26(
        context: Context,
        channelID: String,
        channelNAME: String
    ): NotificationCompat.Builder {
        // Channels use high importance. Creating a channel whose id already exists leaves its
        // importance unchanged, so repeated calls add no new channels.
        val channel = NotificationChannel(channelID,channelNAME,NotificationManager.IMPORTANCE_HIGH)
        val notificationManager = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        notificationManager.createNotificationChannel(channel)
        return NotificationCompat.Builder(context,channelID)
    }



    private fun getPrefs(): SharedPreferences = ApplicationUtils.getApplication().getSharedPreferences(NAME_FIREBASE,Context.MODE_PRIVATE)
    /**
     * This returns null until setToken has been called at least once.
     */
    fun getToken() = getPrefs().getString(KEY_FIREBASE,null)

    /**
     * A null token is stored as an empty string, so getToken afterwards returns that string
     * instead of null.
     */
    fun setToken(token: String?){
        getPrefs().edit().putString(KEY_FIREBASE,token ?: "").apply()
    }

    /**
     * This maps a transition value to a channel id. Any value containing "http_page" shares one
     * http channel, and any other unlisted value falls back to the main channel. For example,
     * "music_pay_page" gives "channel_id_music_pay_page".
     */
    private fun getChannelID(type: String): String {
        when(type){
            "login" -> return "channel_id_login"
            "main" -> return "channel_id_main"
            "dialogue_page" -> return "channel_id_dialogue_page"
            "entertainment_page" -> return "channel_id_entertainment_page"
            "app_main_page"->return "channel_id_app_main_page"
            "skill_example_page"->return "channel_id_skill_example_page"
            "device" -> return "channel_id_device"
            "add_device_page" -> return "channel_id_add_device_page"
            "wifi_connection_page"->return "channel_id_wifi_connection_page"
            "light_button_guide_page"->return "channel_id_light_button_guide_page"
            "tichome_quick_guide_page"->return "channel_id_tichome_quick_guide_page"
            "agenda" -> return "channel_id_agenda"
            "music_bind_page" -> return "channel_id_music_bind_page"
            "music_pay_page" -> return "channel_id_music_pay_page"
            "taxigo_bind_page"->return "channel_id_taxigo_bind_page"
            else -> return if(type.contains("http_page")) "channel_id_http_page" else "channel_id_main"
        }
    }

    /**
     * This gives the channel name shown to the user for the same transition values, so each
     * channel id pairs with one name. Values containing "http_page" are named "webview_page", and
     * other unlisted values are named "main".
     */
    private fun getChannelName(type: String): String {
        when(type){
            "login" -> return "login"
            "main" -> return "main"
            "dialogue_page" -> return "dialogue_page"
            "entertainment_page" -> return "entertainment_page"
            "app_main_page"->return "app_main_page"
            "skill_example_page"->return "skill_example_page"
            "device" -> return "device"
            "add_device_page" -> return "add_device_page"
            "wifi_connection_page"->return "wifi_connection_page"
            "light_button_guide_page"->return "light_button_guide_page"
            "tichome_quick_guide_page"->return "tichome_quick_guide_page"
            "agenda" -> return "agenda"
            "music_bind_page" -> return "music_bind_page"
            "music_pay_page" -> return "music_pay_page"
            "taxigo_bind_page"->return "taxigo_bind_page"
            else -> return if(type.contains("http_page")) "webview_page" else "main"
        }
    }
}
