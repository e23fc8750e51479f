/*
 * Receives Firebase Cloud Messaging callbacks. It hands each incoming message's data map to
 * NotificationUtils to build a notification. It stores each new token and then asks the remote
 * push channel to register.
 */
package com.torsazo.assistant.push.fcn

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.AssistantApplication
import com.torsazo.assistant.message.MessageManager
import com.torsazo.assistant.message.TorsazoPushChannel

class MyFirebaseMessagingService: FirebaseMessagingService(){

    private val TAG = "MyFirebaseService"


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogUtil.d(TAG, "From : %s", remoteMessage)
        if (remoteMessage.data != null) {
            NotificationUtils.initNotificationData(this,remoteMessage.data)
        }
    }

    override fun onNewToken(token: String) {
        NotificationUtils.setToken(token)
        // The cast assumes the running application is an AssistantApplication. The token is
        // already stored by the line above when registerPush starts.
        val remoteChannel: TorsazoPushChannel = (ApplicationUtils.getApplication() as AssistantApplication).getLocalService(MessageManager::class.java).remoteChannel
        remoteChannel.registerPush()
    }
}
