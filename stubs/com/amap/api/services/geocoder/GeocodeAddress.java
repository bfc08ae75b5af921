// Stand-in for the AMap search SDK (served, but it forces HTTPS to its own hosts and cannot run under Robolectric): a geocoded position and its city.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class GeocodeAddress {
    private final LatLonPoint point;
    private final String city;

    GeocodeAddress(LatLonPoint point, String city) {
        this.point = point;
        this.city = city;
    }

    public final LatLonPoint getLatLonPoint() {
        return point;
    }

    public final String getCity() {
        return city;
    }
}
