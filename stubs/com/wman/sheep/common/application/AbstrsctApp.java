// Stand-in for the outside com.wman.sheep library (not served): the base Application that keeps the application Context.
package com.wman.sheep.common.application;

import android.app.Application;
import android.content.Context;

public class AbstrsctApp extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context context() {
        return sContext;
    }
}
