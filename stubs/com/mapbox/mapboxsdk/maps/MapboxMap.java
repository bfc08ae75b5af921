// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): the map draws nothing but keeps its camera, markers, selection and layers, and a tap (MapView.performClick, at the camera's centre) goes to the marker there or else to the map-click listener.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapboxMap {
    private final CameraPosition camera;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> selectedMarkers = new ArrayList<>();
    private final Map<String, Layer> layers = new HashMap<>();
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;

    MapboxMap(CameraPosition camera) {
        this.camera = camera;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void selectMarker(Marker marker) {
        if (!selectedMarkers.contains(marker)) {
            selectedMarkers.add(marker);
        }
    }

    public List<Marker> getSelectedMarkers() {
        return selectedMarkers;
    }

    /** No style is loaded here, so each layer id asked for is given a layer that keeps what is set on it. */
    public Layer getLayer(String layerId) {
        Layer layer = layers.get(layerId);
        if (layer == null) {
            layer = new Layer(layerId);
            layers.put(layerId, layer);
        }
        return layer;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    void click(LatLng point) {
        if (point == null) {
            return;
        }
        for (Marker marker : markers) {
            if (point.equals(marker.getPosition())) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    selectMarker(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        boolean onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
