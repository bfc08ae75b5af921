package com.obrera.xiaorizi;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.core.app.CApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.easeui.MessageManager;
import com.obrera.xiaorizi.api.ApiService;

/**
 * The Application: gives the app-wide context, its resources, its version and the server API.
 */
public class AppContext extends CApplication {
    private static ApiService api;

    @Override
    public void onCreate() {
        super.onCreate();
        new MessageManager().initMessage(this);
    }

    public static ApiService getApi() {
        if (api == null) {
            api = new ApiService();
        }
        return api;
    }

    public static Resources resources() {
        return context().getResources();
    }

    /**
     * The versionName of the manifest, or "" if the package can't be read.
     */
    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the shared image loader is running, so that lists may pause it while they fling.
     */
    public static boolean imageCheck() {
        return ImageLoader.getInstance().isInited();
    }
}
