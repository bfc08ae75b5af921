// Stand-in for the outside com.wman.sheep library (not served): device and package facts.
package com.wman.sheep.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.wman.sheep.common.application.AbstrsctApp;

public class TDevice {

    public static String getVersionName() {
        Context context = AbstrsctApp.context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
