/*
 * Thin wrappers that pass a tag and a message straight to Android's Log at debug and error level.
 */
package com.dordadex.butterfly.util;

import android.util.Log;

public class LogUtils {

    /**
     * Logs a debug message.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Logs an error message.
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
