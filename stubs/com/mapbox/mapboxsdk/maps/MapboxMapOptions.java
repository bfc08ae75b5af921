// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): the style and first camera a map fragment is made with.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;

import java.io.Serializable;

public class MapboxMapOptions implements Serializable {
    String styleUrl;
    CameraPosition camera;

    public MapboxMapOptions styleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
        return this;
    }

    public MapboxMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
