/*
 * Application class that sets up logging, crash handling, the speech engine, alarms, account
 * parameters, local services, lifecycle monitoring and location, but only in the main process.
 * Secondary processes, recognised by a ":" suffix in their process name, stop after logging and
 * WebView setup. The class also listens for account changes: it updates the engine's user id and
 * either clears alarm state or requests a forked token, whose result goes to
 * ForkTokenSuccessAction or ForkTokenErrorAction. A process-wide map keyed by class holds local
 * services, registered once in onCreate and read later through getLocalService.
 */
package com.torsazo.assistant

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDexApplication
import com.google.firebase.messaging.FirebaseMessaging
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.DeviceIdUtil
import com.torsazo.assistant.account.AccountConstant
import com.torsazo.assistant.account.data.AccountManager
import com.torsazo.assistant.account.data.CommonParam
import com.torsazo.assistant.alarm.AlarmController
import com.torsazo.assistant.data.prefs.AppPreferenceHelper
import com.torsazo.assistant.data.prefs.UserPreferenceHelper
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper
import com.torsazo.assistant.engine.AssistantConfig
import com.torsazo.assistant.engine.AssistantEngine
import com.torsazo.assistant.location.LocationManager
import com.torsazo.assistant.message.MessageManager
import com.torsazo.assistant.push.UploadInfoService
import com.torsazo.assistant.util.AppExecutors
import com.torsazo.assistant.util.CrashHandler
import com.torsazo.assistant.util.LogUtilTree
import com.torsazo.assistant.util.Reflection
import com.torsazo.assistant.util.UiUtils
import com.torsazo.assistant.util.UserConfigUtil
import com.torsazo.speech.util.Dbg
import java.util.HashMap
import timber.log.Timber

class AssistantApplication : MultiDexApplication(), AccountManager.AccountChangeListener {

    private lateinit var appExecutors: AppExecutors

    /**
     * Returns the part of this process's name after the last colon, or an empty string when the
     * name has no colon past its first character. For example, "com.torsazo.assistant:push" gives
     * "push" and the main process gives "".
     */
    private fun getCurrentProcessNameSuffix(): String {
        val pid = android.os.Process.myPid()
        var processName = packageName
        val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Falls back to packageName if no running process entry matches this pid.
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName
                break
            }
        }

        val separator = processName.lastIndexOf(':')
        return if (separator > 0 && separator < processName.length) {
            processName.substring(separator + 1)
        } else ""
    }

    override fun onCreate() {
        super.onCreate()
        Dbg.enableError()

        // Initialize ApplicationUtils first.
        ApplicationUtils.init(this)

        // Logging is planted before anything else so that the later init steps can log, tagged
        // with the process suffix.
        val isDebug = AppPreferenceHelper.isDebugLogEnabled()
        val processNameSuffix = getCurrentProcessNameSuffix()
        Timber.plant(LogUtilTree(isDebug, processNameSuffix))

        // Get the deviceId early.
        DeviceIdUtil.initForPhone(2)

        CrashHandler.getInstance().init(this)

        Timber.tag(TAG).i("app start... processNameSuffix=[%s]", processNameSuffix)

        // A non-empty suffix means a secondary process. On API 28+ each process that uses WebView
        // needs its own data directory, so the suffix is applied before returning.
        if (!TextUtils.isEmpty(processNameSuffix)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(processNameSuffix)
            }
            // Ignore the other process except the main process
            return
        }

        // Engine, alarms, account params and listener are set up in this order. The engine must
        // exist before onAccountChanged calls setUserId on it.
        initAssistantEngine()

        AlarmController.getInstance().init()

        initAccount(this)
        AccountManager.getInstance().addListener(this)

        // Must run before initAppLifeCycleMonitor, because the foreground callback looks up
        // MessageManager from the service map.
        initServices()

        //Register to Monitor AppLifeCycle
        initAppLifeCycleMonitor()

        // initialize LocationManager
        LocationManager.getInstance().init()

        // enqueue the upload info work
        UploadInfoService.enqueueWork(this)

        //Lock the text size
        UiUtils.lockAppTextSize(this)

        appExecutors = AppExecutors()

        // Sets the WebView directory suffix to the full process name whenever it differs from the
        // literal package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if ("com.torsazo.assistant" != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        Reflection.unseal(this)
        FirebaseMessaging.getInstance().apply { isAutoInitEnabled = true }

    }

    /**
     * Returns this process's name as reported by ActivityManager, or null when the context is null
     * or no entry matches the current pid.
     */
    fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }


    /**
     * Builds the engine config from the stored voice preferences, then sets the identity fields.
     * The user id is the stored wwid when non-empty, otherwise the phone device id.
     */
    private fun initAssistantEngine() {
        val config = AssistantConfig.Builder()
                .setAppKey("vpa")
                .enableAutoSpeechRecognition(false)
                .enableAutoTts(false)
                .enableHotword(VoicePreferenceHelper.isHotwordEnabled())
                .enableTts(VoicePreferenceHelper.isTtsEnabled())
                .setSilenceThreshold(4000)
                .build()
        AssistantEngine.getInstance().init(this, config)

        val assistantEngine = AssistantEngine.getInstance()
        val wwid = UserPreferenceHelper.getWwid()
        val deviceId = DeviceIdUtil.getPhoneDeviceId(this)
        assistantEngine.setUserId(if (TextUtils.isEmpty(wwid)) deviceId else wwid)
        assistantEngine.setHotwordContent(VoicePreferenceHelper.getHotword())
        assistantEngine.setDeviceId(deviceId)
        assistantEngine.setVersion(SPEECH_SDK_VERSION)
        assistantEngine.setTtsEffect(VoicePreferenceHelper.getTtsEffect())
        assistantEngine.setTtsSpeaker(VoicePreferenceHelper.getTtsSpeaker())
        val appVersionName = ApplicationUtils.getAppVersionName()
        assistantEngine.addExtraHeader("device_version", appVersionName)
    }

    /**
     * Registers the "vpa" app key and version code/name as common parameters for account requests.
     */
    private fun initAccount(context: Context) {
        AccountConstant.initAppKey("vpa")
        val commonParam = CommonParam()
        commonParam.setPkg("vpa")
        commonParam.setVc(ApplicationUtils.getAppVersionCode().toString())
        commonParam.setVn(ApplicationUtils.getAppVersionName())
        AccountConstant.initCommonParam(commonParam)
    }

    private fun initServices() {
        addLocalService(MessageManager::class.java, MessageManager(this))
    }

    /**
     * Logout and forced logout broadcast "action.LOGOUT", login broadcasts "action.LOGIN", and
     * both then run onAccountChanged. Any other event does nothing.
     */
    override fun onEvent(event: AccountManager.AccountChangeEvent, callback: AccountManager.ChangeResultCallback) {
        if (event == AccountManager.AccountChangeEvent.OnLogout || event == AccountManager.AccountChangeEvent.OnForceLogout) {
            val intent = Intent("action.LOGOUT")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            onAccountChanged()
        } else if (event == AccountManager.AccountChangeEvent.OnLogin) {
            val intent = Intent("action.LOGIN")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            onAccountChanged()
        }
    }

    /**
     * Branches on whether a wwid is stored after the change. An empty wwid is treated as logged
     * out, and a non-empty one as logged in.
     */
    private fun onAccountChanged() {
        val wwid = UserPreferenceHelper.getWwid()
        val assistantEngine = AssistantEngine.getInstance()
        assistantEngine.setUserId(if (TextUtils.isEmpty(wwid)) DeviceIdUtil.getPhoneDeviceId(this) else wwid)
        // Logged out: the engine falls back to the device id, agenda and alarms are disabled, the
        // alarm table is emptied and the fork token is cleared.
        if (TextUtils.isEmpty(wwid)) {
            AlarmController.getInstance().disableAgenda()
            AlarmController.getInstance().disableAlarm()
            AlarmController.getInstance().emptyTable()
            AppPreferenceHelper.setForkToken(null)
        } else {
            UserConfigUtil.fetchUserConfig()
            val sessionId = UserPreferenceHelper.getSessionId()
            // A token is forked only when a session id exists. The request runs on the io
            // scheduler, and its result is handled by ForkTokenSuccessAction, which stores the
            // sub-token, or by ForkTokenErrorAction, which logs the failure.
            if (!TextUtils.isEmpty(sessionId)) {
                // use sessionId to fork token
                Injection.providerDataManager().forkToken(UserPreferenceHelper.getSessionId())
                        .subscribeOn(Injection.provideSchedulerProvider().io())
                        .subscribe(ForkTokenSuccessAction, ForkTokenErrorAction)
            }
        }
    }

    override fun onCancel() {
        Timber.tag(TAG).d("onCancel")
    }

    /**
     * Reads from the shared map under its lock. The result is cast to T unchecked, so the caller
     * must pass a type that was registered.
     */
    fun <T : Any> getLocalService(type: Class<T>): T {
        synchronized(mLocalServiceObjects) {
            return mLocalServiceObjects[type] as T
        }
    }

    /**
     * Each class can be registered once: a second registration throws IllegalStateException, and a
     * null service fails the !! check.
     */
    fun <T> addLocalService(type: Class<T>, service: T) {
        synchronized(mLocalServiceObjects) {
            if (mLocalServiceObjects.containsKey(type)) {
                throw IllegalStateException("Overriding service registration")
            }
            mLocalServiceObjects[type] = service!!
        }
    }

    private fun initAppLifeCycleMonitor() {
        // Each return to the foreground re-initialises remote push through the registered
        // MessageManager.
        val appListener = object : AppLifeCycleMonitor.Listener {
            override fun onEnterForeground() {
                Timber.tag(TAG).d("onEnterForeground")
                val messageManager = getLocalService(MessageManager::class.java)
                messageManager.reInitRemotePush()
            }

            override fun onEnterBackground() {
                Timber.tag(TAG).d("onEnterBackground")
            }
        }
        AppLifeCycleMonitor.init(this)
        AppLifeCycleMonitor.getInstance().addListener(appListener)
    }

    /**
     * Reading resources here triggers getResources below, which resets a non-default font scale
     * before the superclass handles the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Keeps the font scale at 1.0 regardless of the system setting. When the scale differs, the
     * whole configuration is replaced by a default one, not just fontScale, and the Resources
     * object is updated in place.
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        if (resources.configuration.fontScale != 1.0f) {
            val configuration = Configuration().apply { setToDefaults() }
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    companion object {


        /**
         * Passed to the speech engine as its version in initAssistantEngine.
         */
        private var SPEECH_SDK_VERSION = 42000
        /**
         * Lives in the companion object, so every caller in the process shares one registry,
         * guarded by synchronizing on the map itself.
         */
        private val mLocalServiceObjects = HashMap<Class<*>, Any>()

        /**
         * Shared log tag, also used by the fork token result actions.
         */
        internal var TAG = "AssistantApplication"
    }

}
