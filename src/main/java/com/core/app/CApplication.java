package com.core.app;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.wman.sheep.common.application.AbstrsctApp;

/**
 * Application of the framework: keeps the instance and a main-thread handler, and opens the local
 * database (DBFlow). Subclasses call super.onCreate() first.
 */
public class CApplication extends AbstrsctApp {
    public static CApplication cApplication;
    private static Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        cApplication = this;
        mHandler = new Handler(Looper.getMainLooper());
        FlowManager.init(new FlowConfig.Builder(this).build());
    }

    /**
     * Posts to the main thread; null before onCreate.
     */
    public static Handler getHandler() {
        return mHandler;
    }
}
