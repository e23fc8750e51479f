/*
 * Maps a push-notification type string to the Intent that should open, and reports the click to
 * the server first. One process-wide instance comes from getInstance. intentType also stores in
 * the shared mainType field which MainActivity section to show, so a caller must read mainType
 * after each intentType call and before the next call overwrites it. URL types open an in-app
 * browser, and a missing session sends the user to the account screen. Known page names choose a
 * screen; any other type falls back to MainActivity.
 */
package com.torsazo.assistant.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.DeviceIdUtil
import com.torsazo.assistant.Injection
import com.torsazo.assistant.account.AccountHomeActivity
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper
import com.torsazo.assistant.data.network.model.RecordBody
import com.torsazo.assistant.data.network.model.RecordResponse
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper
import com.torsazo.assistant.data.prefs.UserPreferenceHelper
import com.torsazo.assistant.ui.auth.AuthActivity
import com.torsazo.assistant.ui.main.MainActivity
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity
import com.torsazo.assistant.ui.main.device.home.LightTutorialActivity
import com.torsazo.assistant.ui.main.device.home.SelectDeviceTypeActivity
import com.torsazo.assistant.ui.main.device.home.StartSettingsActivity
import com.torsazo.assistant.ui.main.device.home.TicHomeGuideActivity
import com.torsazo.assistant.ui.main.device.home.TicHomeSettingsActivity
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo
import com.torsazo.assistant.ui.taxigo.TaxiGoIndexActivity
import com.torsazo.assistant.util.AppUtils
import rx.Subscriber

class PushIntentManager {

    companion object {
        /**
         * Event code passed to sendMessageRecord when a notification is opened.
         */
        private var CLICK: Int = 1
        val DISPLAY: Int = 0
        val PUSH_INTENT_MANAGER = "push.intent.manger"

        /**
         * Only one key is ever used, so the map holds at most one instance.
         */
        var sInstance: HashMap<String, PushIntentManager> = HashMap()
            private set
        /**
         * Synchronized so that two threads cannot both find the slot empty and create two
         * instances.
         */
        @Synchronized
        fun getInstance(): PushIntentManager {
            if (sInstance[PUSH_INTENT_MANAGER] == null) {
                sInstance[PUSH_INTENT_MANAGER] = PushIntentManager()
            }
            return sInstance[PUSH_INTENT_MANAGER]!!
        }
    }

    /**
     * Reset to empty on each intentType call. It is set only in the skill example, dialogue and
     * entertainment cases; every other path leaves it empty.
     */
    var mainType: String = ""
    fun intentType(type: String, context: Context, recordId: Int, deviceid: String): Intent {
        var intent = Intent(context, MainActivity::class.java)
        mainType = ""
        // The click is reported before routing, so it is also sent on the browser and
        // not-logged-in paths. A negative recordId skips the report.
        sendMessageRecord(recordId, CLICK)

        // A type containing "http" anywhere is treated as a URL. This check comes before the
        // session check, so links open even when the user is logged out.
        if (type.contains("http")) {
            val browserIntent = Intent(context, BrowserUIActivity::class.java)
            browserIntent.putExtra("url", type)
            browserIntent.putExtra("hint_text", "")
            browserIntent.putExtra("show_music_bar", false)
            browserIntent.putExtra("show_menu", false)
            browserIntent.putExtra("show_web_title", true)
            browserIntent.putExtra("notification_type", -1)
            return browserIntent
        }

        // Not logged in: send the user to the account screen first
        if (TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
            return Intent(context, AccountHomeActivity::class.java)
        }

        when(type) {

            "taxigo_bind_page" -> {
                return Intent(context, TaxiGoIndexActivity::class.java)
            }
            "add_device_page" -> {
                return Intent(context, SelectDeviceTypeActivity::class.java)
            }
            "light_button_guide_page" -> {
                intent = Intent(context, LightTutorialActivity::class.java)
                intent.putExtra("device_type",1)
                return intent
            }
            "tichome_quick_guide_page" -> {
                intent = Intent(context, TicHomeGuideActivity::class.java)
                intent.putExtra("device_type",1)
                return intent
            }
            "main" -> {
                return Intent(context, MainActivity::class.java)
            }
            "app_main_page" -> {
                return Intent(context, AuthActivity::class.java)
            }
            "skill_example_page" -> {
                intent = Intent(context, MainActivity::class.java)
                mainType = "skill_example_page"
                return intent
            }
            "dialogue_page" -> {
                intent = Intent(context, MainActivity::class.java)
                mainType = "dialogue_page"
                return intent
            }
            "music_bind_page" -> {
                intent = Intent(context, AuthActivity::class.java)
                intent.putExtra("head", "music_bind_page")
                return intent
            }

            "wifi_connection_page" -> { //wifi
                return Intent(context, StartSettingsActivity::class.java)
            }

            "device" -> {
                // Opens device settings for the paired device whose id matches deviceid. With no
                // paired devices it returns the plain MainActivity intent. If the list is
                // non-empty but nothing matches, the settings intent goes out without device
                // extras. If several devices match, the last one's extras win.
                var listdevices = TichomePreferenceHelper.getPairedDevices()

                if (listdevices != null && listdevices.size > 0) {
                    intent = Intent(context, TicHomeSettingsActivity::class.java)
                    for (devinfo: DeviceInfo in listdevices) {
                        if (devinfo.deviceId.equals(deviceid)) {
                            intent.putExtra("device_type", AppUtils.getTichomeDeviveType(devinfo.model))
                            intent.putExtra("devices", devinfo)
                        }
                    }
                }
                return intent
            }

            "entertainment_page" -> {
                intent = Intent(context, MainActivity::class.java)
                mainType = "entertainment_page"
                return intent
            }
            else -> {
                return Intent(context, MainActivity::class.java)
            }
        }
    }

    /**
     * Sends a notification event report without waiting for it. The request runs on the io
     * scheduler, and its result and errors are dropped by empty handlers.
     */
    fun sendMessageRecord(recordId:Int, event:Int) {
        if (recordId < 0) {
            return
        }
        val mDataManager = Injection.providerDataManager()
        val body = RecordBody()
        // The body pairs the account wwid with this phone's device id and the current time in
        // epoch milliseconds.
        body.wwid = AccountPreferenceHelper.getWwid()
        body.deviceId = DeviceIdUtil.getPhoneDeviceId(ApplicationUtils.getApplication())
        body.arrivedTime = System.currentTimeMillis()
        body.event = event
        body.recordId = recordId
        mDataManager.sendMessageRecord(body).subscribeOn(Injection.provideSchedulerProvider().io())
        .subscribe(object : Subscriber<RecordResponse>() {

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(query : RecordResponse) {
            }
        })
    }

}
