// Stand-in for the AMap search SDK (served, but it forces HTTPS to its own hosts and cannot run under Robolectric): the address found for a position.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
