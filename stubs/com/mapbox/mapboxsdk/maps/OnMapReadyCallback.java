// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): told when the map can be used.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
