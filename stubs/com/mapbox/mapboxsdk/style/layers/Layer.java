// Stand-in for Mapbox 5.5.0 (served, but its renderer is native and cannot run under Robolectric): a style layer; it keeps the properties set on it, as nothing is drawn.
package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

public class Layer {
    private final String id;
    private final Map<String, Object> properties = new HashMap<>();

    public Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
    }
}
