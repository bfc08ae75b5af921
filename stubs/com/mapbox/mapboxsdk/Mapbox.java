// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): the SDK entry point, one instance per process.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}
