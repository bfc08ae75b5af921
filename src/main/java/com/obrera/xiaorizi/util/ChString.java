package com.obrera.xiaorizi.util;

/**
 * Text shared by the map screens.
 */
public class ChString {
    /** Address of the place the map screen shows. */
    public static String address;
}
