/*
 * Error callback for the fork token request, which logs the throwable under the application tag.
 */
package com.torsazo.assistant

import com.torsazo.android.common.utils.LogUtil
import rx.functions.Action1

internal object ForkTokenErrorAction : Action1<Throwable> {

    override fun call(throwable: Throwable?) {
        LogUtil.e(AssistantApplication.TAG, "error fork token.", throwable)
    }
}
