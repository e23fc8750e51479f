/*
 * Runs the app's main screen: a pager of four fragments (recreation, help, voice, device) chosen
 * by tab views, plus a drawer header that shows the account avatar, nickname and account text.
 * onCreate registers the listeners, broadcast receivers, message path listener and location
 * updates, and builds the fragment list before it attaches the adapter; onDestroy undoes those
 * registrations. mCurrentPageIndex is the shared page state: setCurrentPage writes it, and
 * onResume and onClick read it. Account preference changes come back through
 * onSharedPreferenceChanged to refresh the header. Cache and voice-history clearing run as Rx
 * subscriptions held in one CompositeSubscription, which is unsubscribed on destroy.
 */
package com.torsazo.assistant.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.android.common.utils.SharedPrefsUtils
import com.torsazo.assistant.AssistantApplication
import com.torsazo.assistant.Injection
import com.torsazo.assistant.R
import com.torsazo.assistant.account.AccountUtil
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper
import com.torsazo.assistant.account.status.VpaMessageListener
import com.torsazo.assistant.account.util.CircleTransform
import com.torsazo.assistant.data.network.model.CommonResponse
import com.torsazo.assistant.data.prefs.UserPreferenceHelper
import com.torsazo.assistant.engine.AssistantEngine
import com.torsazo.assistant.location.LocationManager
import com.torsazo.assistant.message.MessageManager
import com.torsazo.assistant.push.DataSyncManager
import com.torsazo.assistant.push.PushIntentManager
import com.torsazo.assistant.ui.auth.AuthActivity
import com.torsazo.assistant.ui.auth.ShowAuthDialog
import com.torsazo.assistant.ui.base.BaseActivity
import com.torsazo.assistant.ui.browser.BrowserActivity
import com.torsazo.assistant.ui.main.device.DeviceFragment
import com.torsazo.assistant.ui.main.device.home.MainLifecycle
import com.torsazo.assistant.ui.main.help.HelpFragment
import com.torsazo.assistant.ui.main.recreation.RecreationFragment
import com.torsazo.assistant.ui.main.voice.VoiceFragment
import com.torsazo.assistant.ui.userprofile.ProfileActivity
import com.torsazo.assistant.util.CleanCacheUtils

import java.util.ArrayList

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import rx.Observable
import rx.Subscriber
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

/**
 * The activity is the single click listener for the tab views, the title icon and the drawer
 * header. It also handles drawer item selection and listens for account preference changes.
 */
class MainActivity : BaseActivity(), ComponentCallbacks2, SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {


    /**
     * setCurrentPage is the only writer. onResume compares the push-requested page against this
     * value so that it does not select the current page again.
     */
    private var mCurrentPageIndex = MainActivity.INDEX_RECREATION_FRAGMENT

    /**
     * Positions match the INDEX_* constants, because initPages adds each fragment at its own index
     * in ascending order. The list is null until initPages runs, and PagerAdapter.getCount reports
     * 0 until then.
     */
    var mFragments: MutableList<Fragment>? = null
        private set

    /**
     * Holds the elapsedRealtime of the last back press that only showed the exit toast. Because
     * elapsedRealtime counts from boot, the first press normally shows the toast.
     */
    private var mLastTimeOnBackPressed: Long = 0

    /**
     * Created in onCreate and unsubscribed in onDestroy. cleanCache and clearVoiceQuery add to it
     * through !!, so they must not run before onCreate.
     */
    private var mCompositeSubscription: CompositeSubscription? = null

    /**
     * Indexed the same way as mFragments; setCurrentPage takes the activity title from it.
     */
    private var mPageTitles: MutableList<String>? = null

    /**
     * Holds whichever instance the pager uses, restored or new. Title icon and header clicks call
     * goBack on it while the help page is shown.
     */
    private var mHelpFragment: HelpFragment? = null

    private var mVoiceFragment: VoiceFragment? = null

    private var mViewPagerInitialized = false

    /**
     * These three views come from the drawer header in initNavigation. flushHead,
     * updateLoginStatus and the preference callback dereference them with !!, so they depend on
     * initNavigation having run.
     */
    private var mHeadIv: ImageView? = null
    private var mNickNameTv: TextView? = null
    private var mAccountTv: TextView? = null

    var header: View? = null
    /**
     * Taken from the application in onCreate. The listener is registered for two message paths
     * there and unregistered once, by listener, in onDestroy.
     */
    private var mMessageManager: MessageManager? = null
    private var mVpaMessageListener: VpaMessageListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getPageName(): String {
        return "main"
    }

    /**
     * The order matters. The synthetic views are used right after super.onCreate. initNavigation
     * must run before setCurrentPage, because setCurrentPage calls flushHead, which needs mHeadIv.
     * initPages must fill mFragments and mPageTitles before the adapter is set and before
     * setCurrentPage reads a title.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
        // Swiping cannot open the drawer. The closeDrawer calls elsewhere still run when it is
        // open.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val actionBar = supportActionBar
        actionBar?.run {
            setDisplayHomeAsUpEnabled(false)
            setDisplayUseLogoEnabled(true)
        }
        mCompositeSubscription = CompositeSubscription()
        nav_view.setNavigationItemSelectedListener(this)
        initNavigation()
        AccountPreferenceHelper.addPreferenceChangeListener(this)
        initHelpView()
        val locationManager = LocationManager.getInstance()
        val location = locationManager.location
        // A cached location is passed to the engine only when it has a point. Location updates are
        // started either way.
        if (location?.point != null){
            AssistantEngine.getInstance().updateLocation(location)
        }
        LocationManager.getInstance().startLocation()
        val intentFilter = IntentFilter()
        // The same receiver object is registered twice: with LocalBroadcastManager for the
        // load-finished action, and with the system for connectivity changes. onReceive tells the
        // two apart by action, and onDestroy unregisters it from both.
        intentFilter.addAction("action.FINISH_LOAD_DATA")
        LocalBroadcastManager.getInstance(this@MainActivity).registerReceiver(mReceiver, intentFilter)
        registerReceiver(mReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))

        (application as AssistantApplication).run {
            mMessageManager = getLocalService(MessageManager::class.java)
            mVpaMessageListener = VpaMessageListener(this@MainActivity)
            // One listener serves both paths.
            mMessageManager!!.registerPathListener("vpa/user/remind", mVpaMessageListener!!)
            mMessageManager!!.registerPathListener("/test/status", mVpaMessageListener!!)
        }
        initPages()
        mViewPagerInitialized = true
        // With four pages, a limit of 3 keeps every fragment alive whichever page is current.
        pager.offscreenPageLimit = 3
        //禁止左右滑动切换页面
        pager.setScrollingEnabled(false)
        pager.adapter = PagerAdapter(supportFragmentManager)
        setCurrentPage(INDEX_RECREATION_FRAGMENT)
        // The auth dialog appears only once. The flag defaults to true when it has never been
        // stored, and it is written as false right after the dialog is shown.
        if (SharedPrefsUtils.getBoolean(this, pageName, AUTH_SHOW_DIAOG, true)) {
            val authDialog = ShowAuthDialog(this)
            authDialog.show()
            SharedPrefsUtils.putBoolean(this, pageName, AUTH_SHOW_DIAOG, false)
        }
        closeAndroidPDialog()
        MainLifecycle(lifecycle, this)
    }

    /**
     * Only the new intent is checked here. getIntent() still returns the launch intent, and that
     * is the one the FINISH_LOAD_DATA receiver checks again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.d(MainActivity.TAG, "onNewIntent")
        onWeatherWarningIfPossible(intent)
    }

    /**
     * A null intent makes the safe-call comparison false, so the !! below runs only on a non-null
     * intent. A matching intent is rebroadcast unchanged to local receivers.
     */
    private fun onWeatherWarningIfPossible(intent: Intent?) {
        if ("com.torsazo.baiding.action.WEATHER_WARNING" == intent?.action) {
            LogUtil.d(MainActivity.TAG, "has weather warning.")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent!!)
        }
    }

    /**
     * The panel starts hidden. The entry view toggles it, using isShown, which is also false when
     * an ancestor is hidden.
     */
    private fun initHelpView() {
        helpview.visibility = View.GONE // 默认隐藏
        help_entry.setOnClickListener {
            if (helpview.isShown)
                hideHelpView()
            else
                showHelpView()
        }
    }

    /**
     * The visibility guard means the slide animation runs only on a real change; calling this
     * again while the panel is visible does nothing.
     */
    fun showHelpView() {
        if (helpview.visibility == View.GONE) {
            helpview.visibility = View.VISIBLE
            helpview.startAnimation(AnimationUtils.loadAnimation(this@MainActivity, R.anim.dialog_slide_up))
        }
    }

    /**
     * Mirrors showHelpView: hiding an already hidden panel plays no animation.
     */
    fun hideHelpView() {
        if (helpview.visibility == View.VISIBLE) {
            helpview.visibility = View.GONE
            helpview.startAnimation(AnimationUtils.loadAnimation(this@MainActivity, R.anim.dialog_slide_down))
        }
    }


    /**
     * Here login state is judged from the stored wwid. onSharedPreferenceChanged later judges it
     * from the session id. Both legal links open in BrowserActivity.
     */
    private fun initNavigation() {
        title_icon.visibility = View.VISIBLE
        title_icon.setOnClickListener(this)
        device_ll.setOnClickListener(this)
        dialogue_ll.setOnClickListener(this)
        help_ll.setOnClickListener(this)
        recreation_ll.setOnClickListener(this)
        header = nav_view.inflateHeaderView(R.layout.nav_header)
        header!!.findViewById<View>(R.id.header_layout).setOnClickListener(this)
        mHeadIv = header!!.findViewById(R.id.user_pic)
        mNickNameTv = header!!.findViewById(R.id.user_nickname)
        mAccountTv = header!!.findViewById(R.id.user_account)
        mAccountTv!!.text = AccountUtil.getAccount()
        val hasLogin = !TextUtils.isEmpty(AccountPreferenceHelper.getWwid())
        flushHead()
        val nickName = AccountPreferenceHelper.getNickName()
        updateLoginStatus(hasLogin, nickName)
        privacy_policy.setOnClickListener {
            BrowserActivity.start(this@MainActivity, "https://passport.example/privacy.html", false, false, true)
        }
        user_agreement.setOnClickListener {
            BrowserActivity.start(this@MainActivity, "https://passport.example/eula.html", false, false, true)
        }
        // A null tint list makes the drawer show its menu icons in their own colors instead of a
        // shared tint.
        nav_view.itemIconTintList=null
    }

    /**
     * When the stored head URL is null or empty, both the header image and the title icon get
     * their default drawables. Otherwise Glide loads the same URL twice, into each view through
     * CircleTransform, with a different placeholder shown while each loads.
     */
    private fun flushHead() {
        val headUrl = AccountPreferenceHelper.getHeadUrl()
        if (TextUtils.isEmpty(headUrl)) {
            mHeadIv!!.setImageResource(R.drawable.head_default)
            title_icon.setImageResource(R.mipmap.ic_profile_fet)
        } else {
            Glide.with(this).load(headUrl).placeholder(R.drawable.head_default).transform(CircleTransform(this)).into(mHeadIv!!)
            Glide.with(this).load(headUrl).placeholder(R.mipmap.ic_profile_fet).transform(CircleTransform(this)).into(title_icon)
        }
    }

    /**
     * On the help page both avatar slots show a back icon. onClick then routes taps on them to
     * HelpFragment.goBack.
     */
    private fun flushHeadToBack() {
        mHeadIv!!.setImageResource(R.drawable.ic_home_back)
        title_icon.setImageResource(R.drawable.ic_home_back)
    }

    /**
     * After the activity is recreated, FragmentManager may already hold the pager's fragments
     * under FragmentPagerAdapter's tags. Those are reused, and a new instance is built only when
     * the tag finds nothing. Each add(index, …) appends, because the indices arrive as 0, 1, 2, 3.
     */
    private fun initPages() {
        mFragments = ArrayList()
        var fragment: Fragment? = findFragmentInViewPager(INDEX_RECREATION_FRAGMENT)
        if (fragment == null) {
            fragment = RecreationFragment.newInstance()
        }
        mFragments!!.add(INDEX_RECREATION_FRAGMENT, fragment)

        fragment = findFragmentInViewPager(INDEX_HELP_FRAGMENT)
        if (fragment == null) {
            fragment = HelpFragment()
        }
        // The cast assumes the fragment stored under the help position's tag is a HelpFragment.
        mHelpFragment = fragment as HelpFragment
        mFragments!!.add(INDEX_HELP_FRAGMENT, fragment)

        fragment = findFragmentInViewPager(MainActivity.INDEX_VOICE_FRAGMENT)
        if (fragment == null) {
            fragment = VoiceFragment.newInstance()
        }
        mVoiceFragment = fragment as VoiceFragment
        // The callback is set on reused instances too, so that the voice page always calls back
        // into this activity.
        mVoiceFragment!!.setCallback(mVoiceFragmentCallback)
        mFragments!!.add(MainActivity.INDEX_VOICE_FRAGMENT, fragment)

        fragment = findFragmentInViewPager(MainActivity.INDEX_DEVICE_FRAGMENT)
        if (fragment == null) {
            fragment = DeviceFragment.newInstance()
        }
        mFragments!!.add(MainActivity.INDEX_DEVICE_FRAGMENT, fragment)

        mPageTitles = ArrayList<String>()
        mPageTitles!!.add(INDEX_RECREATION_FRAGMENT, getString(R.string.titlebar_recreation))
        mPageTitles!!.add(INDEX_HELP_FRAGMENT, getString(R.string.titlebar_help))
        mPageTitles!!.add(MainActivity.INDEX_VOICE_FRAGMENT, getString(R.string.titlebar_dialogue))
        mPageTitles!!.add(MainActivity.INDEX_DEVICE_FRAGMENT, getString(R.string.titlebar_device))
    }

    /**
     * Every tab selection is cleared, the help entry is hidden and the avatar is restored first;
     * then only the matching tab is marked. For example, index 1 selects help_ll and swaps both
     * avatars for back icons. Callers pass only INDEX_* values, because the title lookup indexes
     * mPageTitles directly.
     */
    @SuppressLint("RestrictedApi")
    fun setCurrentPage(index: Int) {
        device_ll.isSelected = false
        help_ll.isSelected = false
        dialogue_ll.isSelected = false
        recreation_ll.isSelected = false
        help_entry.visibility = View.GONE

        flushHead()

        if (index == INDEX_DEVICE_FRAGMENT) {
            device_ll.isSelected = true
        } else if (index == INDEX_VOICE_FRAGMENT) {
            dialogue_ll.isSelected = true
        } else if (index == INDEX_RECREATION_FRAGMENT) {
            recreation_ll.isSelected = true
        } else if (index == INDEX_HELP_FRAGMENT) {
            help_ll.isSelected = true
            flushHeadToBack()
        }
        mCurrentPageIndex = index
        pager.setCurrentItem(index)
        this.title = mPageTitles!![index]
    }


    /**
     * Back closes the drawer first, then the help panel, and only then counts toward exit.
     * Example: a press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms later, under
     * 2000, so the activity closes. A press at 12500 ms instead would show the toast again and
     * restart the window.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START)
            return
        }
        if (helpview.isShown) {
            hideHelpView()
            return
        }

        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - mLastTimeOnBackPressed < TimeUnit.SECONDS.toMillis(2)) {
            super.onBackPressed()
        } else {
            mLastTimeOnBackPressed = currentTime
            Toast.makeText(this, R.string.back_pressed_exit, Toast.LENGTH_LONG).show()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onResume() {
        super.onResume()

        VpaMessageListener.isLoginDialog()

        invalidateOptionsMenu()

        // Unless a push type below selects another page, the current page stays.
        var page: Int = mCurrentPageIndex

        val pushType = PushIntentManager.getInstance()?.mainType

        // Each known push type maps to one page. null or any other value leaves the page
        // unchanged.
        when (pushType) {
            "skill_example_page" -> page = INDEX_HELP_FRAGMENT
            "device_page" -> page = INDEX_DEVICE_FRAGMENT
            "dialogue_page" -> page = INDEX_VOICE_FRAGMENT
            "entertainment_page" -> page = INDEX_RECREATION_FRAGMENT
        }

        // The push type is reset to "" only when the page actually changes. Example: "device_page"
        // while on recreation switches to index 3 and then clears the type.
        if (mCurrentPageIndex != page) {
            setCurrentPage(page)
            PushIntentManager.getInstance()?.mainType = ""
        }
    }

    /**
     * Every item closes the drawer, and returning true marks the selection as handled. The auth
     * item opens login when there is no session id, and AuthActivity otherwise.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.clear_app_cache -> {
                cleanCache()
            }
            R.id.clear_message_log -> {
                clearVoiceQuery()
            }
            R.id.menu_auth -> {
                if (TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())) {
                    startLogin()
                } else {
                    startActivity(Intent(this, AuthActivity::class.java))
                }
                drawer_layout.closeDrawer(Gravity.START)
            }
        }
        drawer_layout.closeDrawer(Gravity.START)
        return true
    }

    /**
     * The cache is cleared and its total size is read on the io scheduler. The toast is shown on
     * the ui scheduler when onNext arrives. Errors are dropped without a message.
     */
    fun cleanCache() {
        LogUtil.d(MainActivity.TAG, "clear cache")
        val subscription = Observable.create<String> { subscriber ->
            CleanCacheUtils.clearAllCache(this@MainActivity)
            subscriber.onNext(CleanCacheUtils.getTotalCacheSize(this@MainActivity))
            subscriber.onCompleted()
        }.subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(object : Subscriber<String>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {}

                    override fun onNext(s: String) {
                        Toast.makeText(this@MainActivity, R.string.success_clear_cache, Toast.LENGTH_SHORT).show()
                    }
                })
        mCompositeSubscription!!.add(subscription)
    }

    /**
     * With a session id, the server-side history is cleared first. Without one, a null response
     * stands in, so only local data is touched. The local "query" table is cleared when the
     * response is null or reports success. The loading indicator is hidden on both the success
     * path and the error path.
     */
    private fun clearVoiceQuery() {
        val dataManager = Injection.providerDataManager()
        val sessionId = UserPreferenceHelper.getSessionId()
        showLoading()
        mCompositeSubscription!!.add(Observable.just("")
                .flatMap { if (!TextUtils.isEmpty(sessionId)) dataManager.clearVoiceQuery(sessionId) else Observable.just<CommonResponse>(null) }
                .map { commonResponse ->
                    if (commonResponse == null || commonResponse.isSuccess) {
                        dataManager.clearTable("query")
                    }
                }
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(
                        {
                            LogUtil.d(MainActivity.TAG, "success clear voice query.")
                            hideLoading()
                            // This local broadcast lets other screens react after the history has
                            // been cleared.
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("action.CLEAR_VOICE_QUERY"))
                            Toast.makeText(applicationContext, R.string.clear_voice_query_success, Toast.LENGTH_SHORT).show()
                        },
                        { throwable ->
                            LogUtil.e(MainActivity.TAG, "Error when clear voice query.", throwable)
                            hideLoading()
                        }
                ))
    }


    /**
     * When the menu's class is named MenuBuilder, its setOptionalIconsVisible method is called by
     * reflection so that overflow items show their icons. Any reflection failure is printed and
     * ignored, and the default handling still runs.
     */
    @SuppressLint("PrivateApi")
    override fun onMenuOpened(featureId: Int, menu: Menu?): Boolean {
        if (menu != null) {
            if (menu.javaClass.simpleName.equals("MenuBuilder", ignoreCase = true)) {
                try {
                    val method = menu.javaClass.getDeclaredMethod("setOptionalIconsVisible", java.lang.Boolean.TYPE)
                    method.isAccessible = true
                    method.invoke(menu, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        return super.onMenuOpened(featureId, menu)
    }

    /**
     * Undoes each registration made in onCreate. The receiver is removed from both
     * LocalBroadcastManager and the system because it was registered with both. The dialog session
     * is reset and location updates are stopped.
     */
    override fun onDestroy() {
        Timber.tag(MainActivity.TAG).d("onDestroy")
        mCompositeSubscription!!.unsubscribe()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)
        unregisterReceiver(mReceiver)
        mMessageManager!!.unregisterPathListener(mVpaMessageListener!!)
        AccountPreferenceHelper.removePreferenceChangeListener(this)
        LocationManager.getInstance().stopLocation()
        AssistantEngine.getInstance().resetDialogSession()
        Timber.tag(MainActivity.TAG).d("onDestroy done")
        super.onDestroy()
    }

    /**
     * The load-finished action checks the launch intent again for a weather warning. A
     * connectivity change starts a sync of "voice_query".
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("action.FINISH_LOAD_DATA" == action) {
                onWeatherWarningIfPossible(this@MainActivity.intent)
            } else if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                DataSyncManager.getInstance().syncData("voice_query")
            }
        }
    }


    /**
     * On the help page, both the title icon and the drawer header step back inside HelpFragment.
     * On other pages they open login when there is no session id, and ProfileActivity otherwise.
     * Only the header branch closes the drawer.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_icon -> {
                if (mCurrentPageIndex == MainActivity.INDEX_HELP_FRAGMENT) {
                    mHelpFragment!!.goBack()
                } else {
                    if (TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())) {
                        startLogin()
                    } else {
                        ProfileActivity.start(this)
                    }
                }
            }
            R.id.header_layout -> {
                if (mCurrentPageIndex == MainActivity.INDEX_HELP_FRAGMENT) {
                    mHelpFragment!!.goBack()
                    return
                }
                if (TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())) {
                    startLogin()
                } else {
                    ProfileActivity.start(this)
                }
                drawer_layout.closeDrawer(Gravity.START)
            }
            else -> {
                // The only views that reach this branch are the four tab views. The voice index is
                // just the starting value.
                var index = MainActivity.INDEX_VOICE_FRAGMENT
                when (v.id) {
                    R.id.device_ll -> {
                        hideHelpView()
                        // Without a stored wwid the device tab opens login and the page stays as
                        // it is.
                        if (TextUtils.isEmpty(AccountPreferenceHelper.getWwid())) {
                            startLogin()
                            return
                        }
                        index = MainActivity.INDEX_DEVICE_FRAGMENT
                    }
                    R.id.dialogue_ll -> {
                        hideHelpView()
                        index = MainActivity.INDEX_VOICE_FRAGMENT
                    }
                    R.id.help_ll -> {
                        hideHelpView()
                        index = MainActivity.INDEX_HELP_FRAGMENT
                    }
                    R.id.recreation_ll -> {
                        hideHelpView()
                        index = MainActivity.INDEX_RECREATION_FRAGMENT
                    }
                }
                if (index != mCurrentPageIndex) {
                    setCurrentPage(index)
                }
                //初始状态
                if (mToolbar != null) {
                    val params = pager.layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin = 0
                    pager.layoutParams = params
                }
            }
        }
    }

    /**
     * Both the session id key and the nickname key recompute login state from the session id. A
     * new head URL reloads both avatar images, and a phone or email change rewrites the account
     * line. Other keys are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if ("key_session_id" == key) {
            val hasLogin = !TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())
            val nickName = AccountPreferenceHelper.getNickName()
            updateLoginStatus(hasLogin, nickName)
        } else if ("key_head_url" == key) {
            flushHead()
        } else if ("key_nick_name" == key) {
            val hasLogin = !TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())
            val nickName = AccountPreferenceHelper.getNickName()
            updateLoginStatus(hasLogin, nickName)
        } else if ("key_phone" == key || "key_email" == key) {
            mAccountTv!!.text = AccountUtil.getAccount()
        }

    }

    /**
     * The nickname is hidden only when logged in with an empty nickname. Example: (true, "") gives
     * GONE, while (false, "") stays VISIBLE with empty text.
     */
    private fun updateLoginStatus(hasLogin: Boolean, nickName: String) {
        mNickNameTv!!.text = nickName
        mNickNameTv!!.visibility = if (hasLogin && TextUtils.isEmpty(nickName)) View.GONE else View.VISIBLE
    }

    /**
     * FragmentPagerAdapter tags each fragment it adds with the pager id and position.
     * makeFragmentName rebuilds that tag, which is how initPages finds restored fragments.
     */
    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {

            // getCount returns 0 while mFragments is unset, so the pager never asks for an item
            // then.
            return mFragments!![position]
        }

        override fun getCount(): Int {
            return if (mFragments != null) mFragments!!.size else 0
        }

    }

    /**
     * Example: a pager id of 7 and position 2 give the tag "android:switcher:7:2".
     */
    private fun findFragmentInViewPager(position: Int): Fragment? {
        val tag = makeFragmentName(pager.id, position.toLong())
        return supportFragmentManager.findFragmentByTag(tag)
    }


    /**
     * Lets the voice page open the help panel through the activity's own guarded method.
     */
    private val mVoiceFragmentCallback = object : VoiceFragment.Callback {
        override fun showHelpView() {
            this@MainActivity.showHelpView()
        }
    }


    /**
     * On Lollipop and later, the layout extends under the status bar, and the bar background is
     * drawn transparent. On KitKat, the status and navigation bars are made translucent through
     * window flags. Below KitKat nothing changes.
     */
    private fun fullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                val decorView = window.decorView
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val window = activity.window
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                val flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                attributes.flags = attributes.flags or flagTranslucentStatus
                attributes.flags = attributes.flags or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
    }

    /**
     * The four indices set the order of mFragments, mPageTitles and the pager positions. They must
     * stay 0 to 3 with no gaps, because add(index, …) fails on an index greater than the list's
     * current size.
     */
    companion object {

        private val TAG = "MainActivity"

        private val INDEX_RECREATION_FRAGMENT = 0
        private val INDEX_HELP_FRAGMENT = 1
        private val INDEX_VOICE_FRAGMENT = 2
        private val INDEX_DEVICE_FRAGMENT = 3
        private val AUTH_SHOW_DIAOG = "auth_show_dialog"

        private fun makeFragmentName(viewId: Int, position: Long): String {
            return "android:switcher:$viewId:$position"
        }
    }

}
