package com.torsazo.speech.util;

import android.util.Log;

/**
 * Logging of the speech SDK. Debug, verbose, info and warning lines are written only when
 * {@link #D} is on; errors also when {@link #enableError()} was called.
 */
public class Dbg {

    /**
     * Debug switch of the SDK: turns on all log levels and the audio dumps of SpeechUtils.
     */
    public static boolean D = false;

    private static volatile boolean sErrorEnabled = false;

    public static void enableError() {
        sErrorEnabled = true;
    }

    public static void v(String tag, String msg) {
        if (D) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (D) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (D) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (D) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (D) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (D || sErrorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (D || sErrorEnabled) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Logs the current call stack under the given message.
     */
    public static void printStackTrace(String tag, String msg) {
        if (D) {
            Log.d(tag, msg, new Throwable(msg));
        }
    }
}
