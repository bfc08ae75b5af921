// Stand-in for the outside com.wman.sheep library (not served): the HTTP wrapper's log tag.
package com.wman.sheep.okhttputils.utils;

public class OkLogger {
    public static String tag = "OkHttpUtils";
}
