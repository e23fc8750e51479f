package com.torsazo.android.common.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Logging with printf-style arguments. A Throwable passed as the last argument is logged with
 * its stack trace.
 */
public final class LogUtil {

    private static boolean sDebug = true;

    private LogUtil() {
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String format, Object... args) {
        if (sDebug) {
            log(Log.DEBUG, tag, format, args);
        }
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    private static void log(int priority, String tag, String format, Object... args) {
        Throwable tr = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            tr = (Throwable) args[args.length - 1];
        }
        String message = String.valueOf(format);
        if (args != null && args.length > (tr == null ? 0 : 1)) {
            try {
                message = String.format(message, args);
            } catch (IllegalFormatException e) {
                // keeps the unformatted message
            }
        }
        if (tr != null) {
            message = message + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, message);
    }
}
