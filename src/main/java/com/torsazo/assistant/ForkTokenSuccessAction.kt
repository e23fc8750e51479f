/*
 * Success callback for the fork token request. It logs the response's error code and message, then
 * saves the sub-token as the fork token when one is present.
 */
package com.torsazo.assistant

import android.text.TextUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.assistant.data.network.model.ForkTokenResponse
import com.torsazo.assistant.data.prefs.AppPreferenceHelper
import rx.functions.Action1

internal object ForkTokenSuccessAction : Action1<ForkTokenResponse> {

    override fun call(response: ForkTokenResponse?) {
        // A null response is ignored, and so is a response with an empty sub-token. In both cases
        // any previously stored fork token stays unchanged.
        if (response != null) {
            LogUtil.d(AssistantApplication.TAG, "errorCode = %d, errorMsg = %s", response.errorCode, response.errorMsg)
            if (!TextUtils.isEmpty(response.subToken)) {
                AppPreferenceHelper.setForkToken(response.subToken)
                LogUtil.d(AssistantApplication.TAG, "success fork token.")
            }
        }
    }
}
