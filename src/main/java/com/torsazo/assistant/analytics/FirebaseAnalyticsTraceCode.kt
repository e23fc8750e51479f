/*
 * Logs one click event to Firebase Analytics. clickTrace puts the user id, an event id derived
 * from the behavior, the behavior itself, a timestamp from getLocalTime and an Android OS tag into
 * a Bundle, then sends it under a single fixed event name.
 */
package com.torsazo.assistant.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class FirebaseAnalyticsTraceCode(context: Context) {
    private val mFirebaseAnslytics = FirebaseAnalytics.getInstance(context)

    fun clickTrace(userId: String, behavior: String) {
        val data = Bundle()
        data.putString(ClickTraceCodeKey.USERID, userId)
        data.putString(ClickTraceCodeKey.EVENT, ClickTraceCodeKey.getEventId(behavior))
        data.putString(ClickTraceCodeKey.BEHAVIOR, behavior)
        data.putString(ClickTraceCodeKey.ACT_TIME, getLocalTime())
        data.putString(ClickTraceCodeKey.Companion.OS, ClickTraceCodeKey.OS.ANDROID)

        mFirebaseAnslytics.logEvent(ClickTraceCodeKey.LOG_EVENT, data)
    }

    fun getLocalTime(): String {
        var formate = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        // The time zone is pinned to GMT+8, so the timestamp does not depend on the device's own
        // zone setting.
        formate.timeZone = TimeZone.getTimeZone("GMT+8")
        return formate.format(Date())
    }
}
