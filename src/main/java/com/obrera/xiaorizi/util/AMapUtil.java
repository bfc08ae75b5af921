package com.obrera.xiaorizi.util;

import java.util.Locale;

/**
 * Distance between two positions for list badges.
 */
public class AMapUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Great-circle distance (degrees in, longitude first): "350m" below 1 km, "2.5km" up to
     * 100 km, and "超过100" beyond.
     */
    public static String LantitudeLongitudeDist(double lon1, double lat1, double lon2, double lat2) {
        double rLat1 = Math.toRadians(lat1), rLat2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((rLat1 - rLat2) / 2), 2)
                + Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin(Math.toRadians(lon1 - lon2) / 2), 2);
        double m = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
        if (m > 100000) return "超过100";
        if (m < 1000) return Math.round(m) + "m";
        return String.format(Locale.US, "%.1fkm", m / 1000);
    }
}
