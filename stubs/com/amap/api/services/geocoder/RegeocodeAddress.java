// Stand-in for the AMap search SDK (served, but it forces HTTPS to its own hosts and cannot run under Robolectric): the city at a position.
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {
    private final String city;

    RegeocodeAddress(String city) {
        this.city = city;
    }

    public final String getCity() {
        return city;
    }
}
