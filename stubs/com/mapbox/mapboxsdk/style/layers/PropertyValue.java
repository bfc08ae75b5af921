// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): a style property's name and value.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
