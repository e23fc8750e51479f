package com.torsazo.assistant.util;

import android.text.TextUtils;
import android.util.Log;

import com.torsazo.android.common.utils.LogUtil;

import timber.log.Timber;

/**
 * Sends Timber logs to LogUtil. Debug and verbose lines are dropped unless debug logging is on;
 * a process other than the main one tags its lines with its name suffix.
 */
public class LogUtilTree extends Timber.DebugTree {

    private final boolean mDebug;
    private final String mProcessSuffix;

    public LogUtilTree(boolean debug, String processSuffix) {
        mDebug = debug;
        mProcessSuffix = processSuffix;
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return mDebug || priority >= Log.INFO;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Timber has already appended the stack trace of t to the message.
        if (!TextUtils.isEmpty(mProcessSuffix)) {
            tag = tag + ":" + mProcessSuffix;
        }
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG:
                LogUtil.d(tag, message);
                break;
            case Log.INFO:
                LogUtil.i(tag, message);
                break;
            case Log.WARN:
                LogUtil.w(tag, message);
                break;
            default:
                LogUtil.e(tag, message);
                break;
        }
    }
}
