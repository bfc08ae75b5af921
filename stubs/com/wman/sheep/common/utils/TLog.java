// Stand-in for the outside com.wman.sheep library (not served): debug logging.
package com.wman.sheep.common.utils;

import android.util.Log;

public class TLog {

    public static void log(String msg) {
        Log.d("TLog", msg);
    }
}
