// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): a view that draws nothing; it holds the MapboxMap, answers getMapAsync on the main thread, and a click taps the map at the camera's centre.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapboxMap map;

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        map = new MapboxMap(options.camera);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.click(map.getCameraPosition() == null ? null : map.getCameraPosition().target);
        return true;
    }
}
