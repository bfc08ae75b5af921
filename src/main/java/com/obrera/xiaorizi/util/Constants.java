package com.obrera.xiaorizi.util;

/**
 * Values shared across screens at run time: the upload signature the server hands out, and whether
 * the start screen obtained a location.
 */
public class Constants {
    public static String SIGN_KEY;
    public static String SIGN_APP_ID;
    public static String SIGN_BUCKET;
    public static String SecretId;
    public static String SecretKey;
    public static boolean isStartLocation = false;
}
