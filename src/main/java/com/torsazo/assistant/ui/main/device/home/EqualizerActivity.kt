/*
 * Lets the user choose an equalizer preset for one device from a gallery pager, adjust band gains
 * on seekbars, and set the device volume. onCreate first shows built-in presets, then asks the
 * device for its eq info and media session info through MessageManager. Replies reach
 * mEqualizerListener, are posted through mHandler, parsed from JSON into mEqinfo or mMediaInfo,
 * and then onReceiveEqinfo rebuilds the pager and seekbar wrapper. A 5 second timeout opens an
 * error dialog that closes the activity unless the eq reply cancels it first. Every SET_EQ send
 * carries the JSON of mEqinfo.current and is guarded by hasGetEqInfo, so the built-in placeholder
 * data is not sent before the device has replied.
 */
package com.torsazo.assistant.ui.main.device.home

import android.os.Handler
import android.text.TextUtils
import android.widget.SeekBar

import androidx.viewpager.widget.PagerAdapter

import com.alibaba.fastjson.JSON
import com.fet.speaker.R
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.AssistantApplication
import com.torsazo.assistant.message.MessageManager
import com.torsazo.assistant.ui.base.BaseActivity
import com.torsazo.assistant.ui.main.device.home.adapters.GalleryViewPagerAdapter
import com.torsazo.assistant.ui.main.device.home.bean.EqInfo
import com.torsazo.assistant.ui.widget.EqualizerSeekbarWrapper
import com.torsazo.assistant.ui.widget.GalleryViewPager
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog
import com.torsazo.tichome.media.MediaSessionInfo

import kotlinx.android.synthetic.main.activity_equalizer.*

class EqualizerActivity : BaseActivity(), SeekBar.OnSeekBarChangeListener, EqualizerSeekbarWrapper.OnUserSeekbarProgressChangedListener, GalleryViewPager.OnGalleryPageSelectListener {
    // Created in onCreate and reattached to viewPager each time onReceiveEqinfo runs.
    lateinit var viewAdapter: PagerAdapter
    val TAG = "Equalizer"

    private val EQUALIZER_MODE_OFF = "equalizer_off"
    private val EQUALIZER_MODE_CUSTOMER = "equalizer_customer"
    private val EQUALIZER_MODE_CLASSIC = "equalizer_classic"
    private val EQUALIZER_MODE_ROCK = "equalizer_rock"
    private val EQUALIZER_MODE_METAL = "equalizer_metal"
    private val EQUALIZER_MODE_COUNTRY = "equalizer_country"
    private val EQUALIZER_MODE_HIPHOP = "equalizer_hiphop"
    private val EQUALIZER_MODE_JAZZ = "equalizer_jazz"
    private val EQUALIZER_MODE_POPULATE = "equalizer_populate"
    // Scale of the volume seekbar; values are converted between 0..100 and the device's
    // max_volume.
    private val VOLUME_MAX_VALUE = 100

    // Only getCustomModeIndex reads this array; with this order custom is at index 1, the same
    // slot the built-in data gives the custom preset.
    private val mDataModes = arrayOf(EQUALIZER_MODE_OFF, EQUALIZER_MODE_CUSTOMER, EQUALIZER_MODE_CLASSIC,
            EQUALIZER_MODE_ROCK, EQUALIZER_MODE_METAL, EQUALIZER_MODE_COUNTRY, EQUALIZER_MODE_HIPHOP,
            EQUALIZER_MODE_JAZZ, EQUALIZER_MODE_POPULATE
    )

    // The same path is used to send the request and to recognise the reply.
    val GET_EQ_INFO = "/device/eq/get"
    private val SET_EQ = "/device/eq/set"

    override fun getLayoutId(): Int {
        return R.layout.activity_equalizer
    }

    override fun getPageName(): String {
        return "tichome_equalizer"
    }

    internal var mHandler: Handler? = null
    // Set to true only inside the posted eq-reply runnable; every SET_EQ send checks it.
    internal var hasGetEqInfo = false
    // Posted with a 5 s delay in onCreate; removed when the eq reply arrives and in onDestroy.
    internal val mTimeoutRunnable: Runnable = object : Runnable {
        override fun run() {
            hideLoading()
            popUpTImeoutDialog()
        }
    }

    internal var mDeviceId: String? = null

    // A single list that is cleared and refilled, and the same instance is handed to the adapter.
    private var mGalleryDataSet: MutableList<String> = ArrayList()

    // A linear scan of mDataModes; with the current array it returns 1.
    fun getCustomModeIndex(): Int {
        for (i in mDataModes.indices) {
            if (EQUALIZER_MODE_CUSTOMER == mDataModes[i]) {
                return i
            }
        }
        return -1
    }

    // For known modes this is the inverse of getEqualizerMode(Eq). An empty or unknown mode gives
    // "disabled"; for example, EQUALIZER_MODE_METAL gives "Heavy Metal".
    fun getEqualizerNameByMode(mode: String): String {
        if (TextUtils.isEmpty(mode)) {
            return "disabled"
        }
        if (mode == EQUALIZER_MODE_CLASSIC) {
            return "Classical"
        } else if (mode == EQUALIZER_MODE_ROCK) {
            return "Rock"
        } else if (mode == EQUALIZER_MODE_COUNTRY) {
            return "Country"
        } else if (mode == EQUALIZER_MODE_METAL) {
            return "Heavy Metal"
        } else if (mode == EQUALIZER_MODE_HIPHOP) {
            return "Hip Hop"
        } else if (mode == EQUALIZER_MODE_JAZZ) {
            return "Jazz"
        } else if (mode == EQUALIZER_MODE_POPULATE) {
            return "Pop"
        } else if (mode == EQUALIZER_MODE_OFF) {
            return "disabled"
        } else if (mode == EQUALIZER_MODE_CUSTOMER) {
            return "custom"
        } else {
            return "disabled"
        }
    }

    // Page i shows mEqinfo.presets[i]. Out-of-range indices, including -1, fall back to the off
    // mode.
    fun getEqualizerMode(index: Int): String? {
        val presets = mEqinfo?.presets
        return if (presets != null && index in presets.indices) getEqualizerMode(presets[index]) else EQUALIZER_MODE_OFF
    }

    // Maps a device-side preset name to its mode key. Unknown names are returned unchanged.
    fun getEqualizerMode(eq: EqInfo.Eq?): String? {
        if (eq == null) {
            return null
        }
        val name = eq.name
        when (name) {
            "Classical" -> return EQUALIZER_MODE_CLASSIC
            "Rock" -> return EQUALIZER_MODE_ROCK
            "Country" -> return EQUALIZER_MODE_COUNTRY
            "Heavy Metal" -> return EQUALIZER_MODE_METAL
            "Hip Hop" -> return EQUALIZER_MODE_HIPHOP
            "Jazz" -> return EQUALIZER_MODE_JAZZ
            "Pop" -> return EQUALIZER_MODE_POPULATE
            "disabled" -> return EQUALIZER_MODE_OFF
            "custom" -> return EQUALIZER_MODE_CUSTOMER
            else -> return eq.name
        }
    }

    // The page of the preset with the same mode; -1 for a null Eq or a name no preset has.
    fun getIndexForMode(eq: EqInfo.Eq?): Int {
        val mode = getEqualizerMode(eq)
        val presets = mEqinfo?.presets ?: return -1
        for (i in presets.indices) {
            if (mode != null && getEqualizerMode(presets[i]) == mode) {
                return i
            }
        }
        return -1
    }

    // Returns a new Eq with its own gain array, so editing the copy's gains leaves the preset
    // unchanged. A null gain on the original is replaced in place with eight zeros, which happens
    // to the built-in "disabled" preset.
    fun copyOfEq(original: EqInfo.Eq): EqInfo.Eq {
        val ret = EqInfo.Eq()
        ret.name = original.name
        ret.id = original.id
        if (original.gain == null) {
            original.gain = shortArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
        }
        ret.gain = original.gain.copyOf()

        return ret
    }

    // Starts as the built-in data and is replaced whole by each parsed eq reply. current is the
    // selected Eq; presets are the pager pages in order.
    internal var mEqinfo: EqInfo? = null

    // Compares raw preset names with "custom" instead of going through the mode mapping. Returns
    // -1 when there is no eq info or no such preset.
    private fun getCustomerPresentsIndex(): Int {
        if (mEqinfo == null) {
            return -1
        }
        val eqs = mEqinfo!!.presets
        val displayName = getEqualizerNameByMode(EQUALIZER_MODE_CUSTOMER)
        for (i in eqs.indices) {
            if (eqs[i].name == displayName) {
                return i
            }
        }
        return -1
    }

    // Builds the pager labels from presets in order and skips empty display names. The returned
    // list is the mGalleryDataSet field itself.
    private fun getDataSetFromEqInfo(): List<String>? {
        if (mEqinfo == null) {
            return null
        }
        mGalleryDataSet.clear()
        val eqs = mEqinfo!!.presets
        for (i in eqs.indices) {
            val display_name = getEqualizerDisplayName(eqs[i]) as String
            if (display_name.isNullOrEmpty()) {
                continue
            }
            mGalleryDataSet.add(display_name)
        }
        return mGalleryDataSet
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.equalizer);
        // Replies from any other device id are ignored by mEqualizerListener.
        mDeviceId = intent.getStringExtra("device_id")
        mHandler = ApplicationUtils.getHandler()
        mMessageManager = (applicationContext as AssistantApplication).getLocalService(MessageManager::class.java)
        viewAdapter = GalleryViewPagerAdapter(this)
        viewPager.setOnGalleryPageSelectListener(this)
        // The built-in data gives the pager and seekbars content while the request is outstanding.
        mEqinfo = generateBuiltInData()
        onReceiveEqinfo()

        // The listeners are registered before the requests are sent, so they are already in place
        // when a reply arrives.
        mMessageManager!!.registerPathListener(GET_EQ_INFO, mEqualizerListener)
        mMessageManager!!.registerPathListener("/media/media_session_info", mEqualizerListener)
        mMessageManager!!.sendMessage(GET_EQ_INFO, null, mDeviceId, 2)
        mMessageManager!!.sendMessage("/media/media_session_info", null, mDeviceId, 2)
        // 5 * 1000 ms is a 5 second wait for the eq reply.
        mHandler!!.postDelayed(mTimeoutRunnable, 5 * 1000)

        mSeekBarWrapper.addListener(this)
        mVolumeSeekbar.setOnSeekBarChangeListener(this)
        showLoading(getString(R.string.getting_equalizer_param))
    }

    // Only the volume bar acts, and only on release. It scales 0..100 to the device range; for
    // example, progress 50 with max_volume 15 gives 50 * 15 / 100 = 7, because integer division
    // truncates.
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (seekBar.id == com.torsazo.assistant.R.id.mVolumeSeekbar) {
            if (mMediaInfo == null || mMessageManager == null) {
                return
            }
            val progress = seekBar.progress * mMediaInfo!!.max_volume / VOLUME_MAX_VALUE
            mMessageManager!!.sendMessage("/media/command/volume", progress.toString().toByteArray(), mDeviceId, 2)
        }
    }

    internal var mMediaInfo: MediaSessionInfo? = null
    private var mMessageManager: MessageManager? = null
    private val mEqualizerListener = object : MessageManager.IMessageListener {
        override fun onMessageReceived(path: String?, data: ByteArray?, deviceId: String?) {
            if (deviceId != mDeviceId) return
            if (path == GET_EQ_INFO) {
                LogUtil.i(TAG, "received eginfo is " + String(data!!))
                // The timeout is removed before the update is posted, so the error dialog does not
                // appear once eq info has arrived.
                mHandler!!.removeCallbacks(mTimeoutRunnable)
                mHandler!!.post(object : Runnable {
                    override fun run() {
                        hasGetEqInfo = true
                        mEqinfo = JSON.parseObject(data, EqInfo::class.java)
                        hideLoading()
                        onReceiveEqinfo()
                    }
                })
            } else if (path == "/media/media_session_info") {
                // Media info replies do not cancel the timeout; only the eq reply does.
                mHandler!!.post(object : Runnable {
                    override fun run() {
                        mMediaInfo = JSON.parseObject(data, MediaSessionInfo::class.java)
                        setVolumeBarProgress()
                    }
                })
            }
        }
    }

    // Unregistering the listener and removing the timeout stop later replies and the dialog from
    // running against a destroyed activity.
    override fun onDestroy() {
        mSeekBarWrapper.removeListener(this)
        mMessageManager!!.unregisterPathListener(mEqualizerListener)
        mHandler!!.removeCallbacks(mTimeoutRunnable)
        if (mEqinfo != null && mEqinfo!!.current != null) {
            LogUtil.d(TAG, "name is ${mEqinfo!!.current.name} id is ${mEqinfo!!.current.id}")
        }
        super.onDestroy()
    }

    // Sends the final current eq to the device before leaving, but only when real eq info was
    // received.
    override fun onBackPressed() {
        if (hasGetEqInfo) {
            mMessageManager!!.sendMessage(SET_EQ, JSON.toJSONString(mEqinfo!!.current).toByteArray(), mDeviceId)
        }
        super.onBackPressed()
    }

    // Because the dialog cannot be cancelled, its only exit is the OK button, which also finishes
    // the activity.
    private fun popUpTImeoutDialog() {
        val dialog = TorsazoAlertDialog(this)
        dialog.setCancelable(false)
        dialog.setButtonText(getString(R.string.ok))
        dialog.setMessage(getString(R.string.get_equalizer_error))
        dialog.setCallback(object : TorsazoAlertDialog.Callback {
            override fun onCancel() {
            }

            override fun onSubmit() {
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }

    // Same name matching as getEqualizerMode(Eq), but returns a localized label; unknown names are
    // shown as they are.
    fun getEqualizerDisplayName(eq: EqInfo.Eq?): String? {
        if (eq == null) {
            return null
        }
        val name = eq.name
        when (name) {
            "Classical" -> return resources.getString(R.string.equalizer_classic)
            "Rock" -> return resources.getString(R.string.equalizer_rock)
            "Country" -> return resources.getString(R.string.equalizer_country)
            "Heavy Metal" -> return resources.getString(R.string.equalizer_metal)
            "Hip Hop" -> return resources.getString(R.string.equalizer_hiphop)
            "Jazz" -> return resources.getString(R.string.equalizer_jazz)
            "Pop" -> return resources.getString(R.string.equalizer_populate)
            "disabled" -> return resources.getString(R.string.equalizer_off)
            "custom" -> return resources.getString(R.string.equalizer_customer)
            else -> return eq.name
        }
    }

    // Always returns a copy, never the stored preset, so callers can edit the result. A preset
    // whose mode is null matches nothing. For example, EQUALIZER_MODE_ROCK gives a copy of the
    // "Rock" preset, and a mode with no preset gives null.
    fun getEqByMode(mode: String?): EqInfo.Eq? {
        if (mEqinfo == null) {
            return null
        }
        for (eq in mEqinfo!!.presets) {
            if (getEqualizerMode(eq) != null && getEqualizerMode(eq) == mode) {
                return copyOfEq(eq)
            }
        }
        return null
    }

    // The seekbar wrapper receives a copy, or null when no preset has that mode.
    private fun notifyEqualizerModeChanged(mode: String?) {
        val eq = getEqByMode(mode)
        mSeekBarWrapper.setCurrentEq(eq)
    }

    override fun onGalleryPageClicked(index: Int) {
    }

    // Updates the seekbars for the page's preset, then sends mEqinfo.current; this method does not
    // itself reassign current.
    override fun onGalleryPageSelected(index: Int) {
        LogUtil.d(TAG, "gallerypageselected")
        notifyEqualizerModeChanged(getEqualizerMode(index))
        if (hasGetEqInfo) {
            mMessageManager!!.sendMessage(SET_EQ, JSON.toJSONString(mEqinfo!!.current).toByteArray(), mDeviceId)
        }
    }

    // Runs once in onCreate with built-in data and again after each eq reply. It rebuilds the
    // labels, reattaches the adapter, normalises current, selects its page without animation, and
    // then hands the whole eq info to the seekbar wrapper.
    internal fun onReceiveEqinfo() {
        if (mEqinfo == null) {
            return
        }
        (viewAdapter as GalleryViewPagerAdapter).setData(getDataSetFromEqInfo())
        viewPager.adapter = viewAdapter

        // Rebuilds current as a copy of the preset whose mode matches the old current, so edits to
        // current never touch the preset array. If no preset matches (for example an unknown
        // name), current becomes a copy of the first page's preset.
        mEqinfo!!.current = getEqByMode(getEqualizerMode(mEqinfo!!.current)) ?: getEqByMode(getEqualizerMode(0))
        // For example, in the built-in data a current named "Rock" gives index 3.
        val currentIndex = getIndexForMode(mEqinfo!!.current)
        if (currentIndex == -1) {
            viewPager.setSelection(0, false)
        }
        viewPager.setSelection(currentIndex, false)
        mSeekBarWrapper.setEqInfo(mEqinfo!!)
    }

    // mEqinfo is set in onCreate before the window can gain focus, so the !! holds here.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            mSeekBarWrapper.setCurrentEq(mEqinfo!!.current)
        }
    }

    override fun onUserStartTrackingTouch(seekBar: SeekBar) {

    }

    // Gains were already edited in onUserProgressChanged; releasing a band seekbar sends the
    // resulting current eq.
    override fun onUserStopTrackingTouch(seekBar: SeekBar) {
        if (mEqinfo == null) {
            return
        }
        if (hasGetEqInfo) {
            mMessageManager!!.sendMessage(SET_EQ, JSON.toJSONString(mEqinfo!!.current).toByteArray(), mDeviceId)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    // Maps seekbar progress 0..12 to a gain of -600..600, centred at progress 6.
    fun translateProgressToGain(progress: Int): Int {
        var progress = progress
        if (progress < 0) {
            progress = 0

        }
        if (progress > 12) {
            progress = 12
        }
        return 100 * (progress - 6)
    }

    // The path depends on whether current is the custom preset. If it is, its gain is edited in
    // place, copied into the custom preset slot, shown, and sent. Otherwise the shown preset's
    // gains, with the dragged band changed, become the custom preset and the pager moves to the
    // custom page. For example, Rock shown and band 2 dragged to 9 gives custom gains 100, 0, 300,
    // -300, -100, 100, 300, 300.
    override fun onUserProgressChanged(seekBar: SeekBar, progress: Int) {
        if (mEqinfo == null) {
            return
        }
        // The seekbar's tag is used as the band index into gain.
        val id = seekBar.tag as Int
        if (mEqinfo!!.current?.name == getEqualizerNameByMode(EQUALIZER_MODE_CUSTOMER)) {
            val customeeq = mEqinfo!!.current
            customeeq.gain[id] = (translateProgressToGain(progress)).toShort()
            val eq = getEqByMode(EQUALIZER_MODE_CUSTOMER)
            // eq is a fresh copy from getEqByMode, so the presets entry stays separate from
            // current.
            eq!!.gain = customeeq.gain.copyOf()
            val customerPresentsIndex = getCustomerPresentsIndex()
            if (customerPresentsIndex < 0 || customerPresentsIndex > mEqinfo!!.presets.size) {
                return
            }
            mEqinfo!!.presets[customerPresentsIndex] = eq
            mSeekBarWrapper.setCurrentEq(customeeq)
            if (hasGetEqInfo) {
                mMessageManager!!.sendMessage(SET_EQ, JSON.toJSONString(mEqinfo!!.current).toByteArray(), mDeviceId)
            }
            return
        }

        // The pager position is the index of the shown preset in presets.
        val eq = getEqByMode(getEqualizerMode(viewPager.select))
        val customEq = getEqByMode(EQUALIZER_MODE_CUSTOMER)

        // The copy's gain array is copied again, so the shown preset keeps its original values.
        customEq!!.gain = eq!!.gain.copyOf()
        customEq.gain[id] = translateProgressToGain(progress).toShort()
        val index = getCustomerPresentsIndex()
        if (index < 0 || index > mEqinfo!!.presets.size) {
            return
        }
        mEqinfo!!.presets[index] = customEq
        // Selects the custom page with animation.
        viewPager.setSelection(getCustomModeIndex(), true)
    }

    // Fallback data: eight bands and nine presets, with current set to "disabled". The "disabled"
    // preset has no gain array until copyOfEq fills it with zeros.
    private fun generateBuiltInData(): EqInfo {
        val ret = EqInfo()
        val bands = arrayOfNulls<EqInfo.BandFeqInfo>(8)
        for (i in bands.indices) {
            val bnd = EqInfo.BandFeqInfo()
            // Each band doubles the previous one: i = 0 gives 100000, i = 3 gives 800000, and i =
            // 7 gives 12800000.
            bnd.center = (100000 * Math.pow(2.toDouble(), i.toDouble())).toInt()
            bands[i] = bnd
        }
        ret.bands = bands

        val current = EqInfo.Eq()
        current.name = "disabled"
        current.id = 0
        ret.current = current

        // Slots are filled by explicit index, and every index 0..8 is assigned; Jazz takes slot 6
        // and Hip Hop slot 7.
        val presets = arrayOfNulls<EqInfo.Eq>(9)

        val disabled = EqInfo.Eq()
        disabled.name = "disabled"
        disabled.id = 0
        presets[0] = disabled

        val custom = EqInfo.Eq()
        custom.name = "custom"
        custom.id = 0
        custom.gain = shortArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
        presets[1] = custom

        val classical = EqInfo.Eq()
        classical.name = "Classical"
        classical.id = 0
        classical.gain = shortArrayOf(200, 200, 200, 200, 200, 200, 200, 200)
        presets[2] = classical

        val rock = EqInfo.Eq()
        rock.name = "Rock"
        rock.gain = shortArrayOf(100, 0, -100, -300, -100, 100, 300, 300)
        presets[3] = rock

        val country = EqInfo.Eq()
        country.name = "Country"
        country.gain = shortArrayOf(400, -300, 0, 300, 0, -300, 100, 400)
        presets[4] = country

        val heavyMetal = EqInfo.Eq()
        heavyMetal.name = "Heavy Metal"
        heavyMetal.gain = shortArrayOf(600, 300, -200, -300, -200, -300, 0, 300)
        presets[5] = heavyMetal

        val hipHop = EqInfo.Eq()
        hipHop.name = "Hip Hop"
        hipHop.gain = shortArrayOf(-300, -200, 0, 200, 300, 0, -200, -300)
        presets[7] = hipHop

        val jazz = EqInfo.Eq()
        jazz.name = "Jazz"
        jazz.gain = shortArrayOf(-600, 0, 600, 300, 200, 0, 0, 0)
        presets[6] = jazz

        val pop = EqInfo.Eq()
        pop.name = "Pop"
        pop.gain = shortArrayOf(-300, 0, 100, 300, 0, -300, -300, -300)
        presets[8] = pop

        ret.presets = presets
        return ret
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    // The inverse of the scaling in onStopTrackingTouch; for example, current 7 with max 15 gives
    // 700 / 15 = 46.
    internal fun setVolumeBarProgress() {
        if (mMediaInfo == null) {
            return
        }
        mVolumeSeekbar.progress = mMediaInfo!!.current_volume * VOLUME_MAX_VALUE / mMediaInfo!!.max_volume
    }
}
