// Stand-in for the outside Alibaba OpenIM chat SDK (not served): SDK logging.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
