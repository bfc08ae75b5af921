package com.obrera.xiaorizi.utils;

public class StringUtils {

    /** null, empty or only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
