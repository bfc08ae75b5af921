package com.obrera.xiaorizi.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * com.obrera.xiaorizi.util.AMapUtil plus the conversions between the map and search SDK types.
 */
public class AMapUtil extends com.obrera.xiaorizi.util.AMapUtil {

    /** Full-width characters (U+FF01 to U+FF5E and the ideographic space) to their ASCII forms. */
    public static String SBCchange(String s) {
        if (s == null) return "";
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') c[i] = ' ';
            else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') c[i] = (char) (c[i] - 0xFEE0);
        }
        return new String(c);
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
