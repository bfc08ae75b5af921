// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): builds style property values.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyFactory {
    public static PropertyValue<String> textField(String value) {
        return new PropertyValue<>("text-field", value);
    }
}
