/*
 * Narrows the longitude and latitude ranges by halves, one bit per step, and packs each five bits
 * into a base-32 character.
 */
package com.obrera.xiaorizi.util;

/**
 * Standard base-32 geohash of a position, 12 characters.
 */
public class GeoHash {
    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    public static String encode(double latitude, double longitude) {
        double[] lat = {-90, 90}, lon = {-180, 180};
        StringBuilder sb = new StringBuilder();
        boolean even = true;
        int bit = 0, ch = 0;
        // 12 characters of 5 bits give 60 bits, 30 per axis, starting with longitude.
        while (sb.length() < 12) {
            double[] r = even ? lon : lat;
            double v = even ? longitude : latitude;
            double mid = (r[0] + r[1]) / 2;
            ch <<= 1;
            // A value exactly on the midpoint takes the upper half, so longitude 0 gives a first
            // bit of 1.
            if (v >= mid) {
                ch |= 1;
                r[0] = mid;
            } else {
                r[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                sb.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return sb.toString();
    }
}
