/*
 * Sends debug-level messages and throwables to Logcat, with overloads that fall back to the shared
 * tag and all end in Log.d.
 */
package com.lanlerio.aqsh.utils;

import android.util.Log;

/**
 * Debug log helper over android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "AQSH";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void log(String tag, Throwable e) {
        // The throwable's toString becomes the message text, and the throwable is passed on for
        // its stack trace.
        log(tag, String.valueOf(e), e);
    }

    public static void log(Throwable e) {
        log(TAG, e);
    }
}
