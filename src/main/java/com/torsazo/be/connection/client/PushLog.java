/*
 * Prefixed console logging for the push client: errors go to stderr, and warnings and info go to
 * stdout. Info lines print only after enableDebugLog(true), a switch shared by every PushLog
 * instance. Each line carries level, thread name, timestamp and logger name.
 */
package com.torsazo.be.connection.client;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushLog {
    private String name;
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static boolean enableDebugLog = false;

    public PushLog(String name) {
        this.name = name;
    }

    /**
     * Package-private; PushClient.enableDebugLog is the public switch.
     */
    static void enableDebugLog(boolean enable) {
        enableDebugLog = enable;
    }

    /**
     * The stack trace is printed after the message line.
     */
    public void error(String log, Throwable e) {
        error(log);
        e.printStackTrace();
    }

    public void error(String log) {
        System.err.println(String.format("[TorsazoPush-error] [%s] %s %s: %s", Thread.currentThread().getName(),
                FORMAT.format(new Date()), name, log));
    }

    public void warn(String log, Throwable e) {
        warn(log);
        e.printStackTrace();;
    }

    public void warn(String log) {
        System.out.println(String.format("[TorsazoPush-warn] [%s] %s %s: %s", Thread.currentThread().getName(),
                FORMAT.format(new Date()), name, log));
    }

    public void info(String log) {
        if (enableDebugLog) {
            System.out.println(String.format("[TorsazoPush-info] [%s] %s %s: %s", Thread.currentThread().getName(),
                    FORMAT.format(new Date()), name, log));
        }
    }
}
