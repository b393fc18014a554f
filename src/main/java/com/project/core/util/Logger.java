package com.project.core.util;

import android.util.Log;

/**
 * Log output of the app and its libraries: one tag by default, or the caller's tag.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", since Log throws on a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
