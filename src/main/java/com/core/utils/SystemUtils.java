/*
 * Connectivity check that returns true on every call, inspecting nothing.
 */
package com.core.utils;

public class SystemUtils {


    public static boolean isNetConnect() {
        return true;
    }

}
