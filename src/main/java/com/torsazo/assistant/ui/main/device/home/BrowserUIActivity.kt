/*
 * Hosts a BrowserUIFragment for a URL passed in the launching intent, optionally with a
 * MusicBarFragment below it. onCreate reads the extras and rejects a missing URL. On first
 * creation it adds both fragments in one transaction, and when the music bar is shown the browser
 * gets it as its message sender. Back presses go to a listener that the web side registers through
 * setOnWebBackListener. start builds the launch intent with fixed display options.
 */
package com.torsazo.assistant.ui.main.device.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import com.torsazo.assistant.R
import com.torsazo.assistant.ui.base.BaseActivity
import com.torsazo.assistant.ui.main.device.home.fragments.BrowserUIFragment
import com.torsazo.assistant.ui.main.device.home.fragments.MusicBarFragment

class BrowserUIActivity : BaseActivity() {
    /**
     * Set by setOnWebBackListener. While it is null, back presses do nothing, because
     * onBackPressed never calls super.
     */
    private var mBackListener: OnWebBackPressedListener? = null

    override fun getLayoutId() = com.fet.speaker.R.layout.activity_music_browser

    override fun getPageName() = "tichome_entertainment_center"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val url = intent.getStringExtra("url")
        // A null or empty url ends creation with an IllegalArgumentException.
        if (TextUtils.isEmpty(url)) {
            throw IllegalArgumentException("must pass a url for browser")
        }

        val hintText = intent.getStringExtra("hint_text")
        if (!TextUtils.isEmpty(hintText)) {
            setTitle(hintText)
        }

        val showMusicBar = intent.getBooleanExtra("show_music_bar", false)
        val showMenu = intent.getBooleanExtra("show_menu", false)
        // The defaults differ: the web title shows unless it is turned off, while the music bar
        // and menu stay hidden unless they are turned on.
        val showWebTitle = intent.getBooleanExtra("show_web_title", true)
        val headers = intent.getBundleExtra("params")

        // Only on first creation. After a restore the fragment manager brings the fragments back
        // itself, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            val browser = BrowserUIFragment.newInstance(url, showWebTitle, showMenu, headers)
            var musicBar: MusicBarFragment? = null
            if (showMusicBar) {
                musicBar = MusicBarFragment.newInstance() ?: throw NullPointerException()
                browser.setMessageSender(musicBar)
            } else {
                val container = findViewById<View>(R.id.music_bar_container)
                container.visibility = View.GONE
            }

            transaction.replace(R.id.content, browser)
            if (musicBar != null) {
                transaction.replace(R.id.music_bar_container, musicBar)
            }

            transaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow closes the screen, and the item is still passed on to super.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Back navigation is handled by the web page listener.
    override fun onBackPressed() {
        if (mBackListener != null) {
            mBackListener?.onPressed()
        }
    }

    fun setOnWebBackListener(listener: OnWebBackPressedListener) {
        this.mBackListener = listener
    }

    interface OnWebBackPressedListener {
        fun onPressed()
    }

    companion object {
        /**
         * Always opens without the music bar or menu and with the web title. The type is stored
         * under notification_type.
         */
        fun start(context: Context, url: String, title: String, type: String) {
            val intent = Intent(context, BrowserUIActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("hint_text", title)
            intent.putExtra("show_music_bar", false)
            intent.putExtra("show_menu", false)
            intent.putExtra("show_web_title", true)
            intent.putExtra("notification_type", type)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
