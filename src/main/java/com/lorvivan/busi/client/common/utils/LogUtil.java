/*
 * A thin static layer over android.util.Log at the error, debug and info levels.
 */
package com.lorvivan.busi.client.common.utils;

import android.util.Log;

public class LogUtil {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        // Logs the exception's message followed by its stack trace.
        Log.e(tag, e.getMessage(), e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
