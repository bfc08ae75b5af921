/*
 * Each method passes its tag and message to android.util.Log at the matching level.
 */
package com.core.log;

import android.util.Log;

/**
 * Framework log, written to logcat.
 */
public class CLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
