// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): which controls and gestures the map offers.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean scrollGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
