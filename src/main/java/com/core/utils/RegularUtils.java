/*
 * Forwards phone and e-mail checks to com.obrera.xiaorizi.util.RegularUtils; getEmail returns
 * isEmail's answer.
 */
package com.core.utils;

public class RegularUtils {
    public static boolean checkPhone(String phone) {
        return com.obrera.xiaorizi.util.RegularUtils.checkPhone(phone);
    }

    public static boolean getEmail(String email) {
        return com.obrera.xiaorizi.util.RegularUtils.isEmail(email);
    }
}
