/*
 * Stand-in for the zchu logger (com.zchu.log.Logger), which is not served here. Own code on
 * android.util.Log: a Throwable goes to Log.e with its stack trace, anything else to the level of
 * the method called, as String.valueOf(o).
 */
package com.zchu.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(Object o) {
        write(Log.DEBUG, o);
    }

    public static void debug(Object o) {
        write(Log.DEBUG, o);
    }

    public static void log(Object o) {
        write(Log.INFO, o);
    }

    public static void e(Object o) {
        write(Log.ERROR, o);
    }

    public static void error(Object o) {
        write(Log.ERROR, o);
    }

    private static void write(int priority, Object o) {
        if (o instanceof Throwable) {
            Throwable t = (Throwable) o;
            Log.e(TAG, String.valueOf(t.getMessage()), t);
        } else {
            Log.println(priority, TAG, String.valueOf(o));
        }
    }
}
