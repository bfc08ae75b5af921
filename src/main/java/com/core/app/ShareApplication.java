/*
 * Static helpers that use the app-wide context to convert dp to pixels, give the default typeface,
 * and read the package's version name and code, with a fallback when the package can't be read.
 */
package com.core.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.wman.sheep.common.application.AbstrsctApp;

public class ShareApplication {
    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * AbstrsctApp.context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Typeface getTypeFace() {
        return Typeface.DEFAULT;
    }

    public static String getVersion() {
        Context c = AbstrsctApp.context();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        Context c = AbstrsctApp.context();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
