// Stand-in for the outside com.wman.sheep library (not served): text checks.
package com.wman.sheep.common.utils;

public class TextUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
