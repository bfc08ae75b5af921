// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): the settings a marker is added with; like the SDK, a marker without a position is refused.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    Icon icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public Marker getMarker() {
        if (position == null) {
            throw new IllegalStateException("Adding an invalid Marker to a Map. Missing the required position field.");
        }
        return new Marker(this);
    }
}
