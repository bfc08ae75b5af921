// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): a fragment showing a MapView; callbacks asked for before its view exists are answered once it does.
package com.mapbox.mapboxsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private MapView mapView;

    public static SupportMapFragment newInstance(MapboxMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("MapboxMapOptions", options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext(), (MapboxMapOptions) getArguments().getSerializable("MapboxMapOptions"));
        for (OnMapReadyCallback callback : callbacks) {
            mapView.getMapAsync(callback);
        }
        callbacks.clear();
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView == null) {
            callbacks.add(callback);
        } else {
            mapView.getMapAsync(callback);
        }
    }
}
