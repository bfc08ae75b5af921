package com.obrera.xiaorizi.utils;

import com.obrera.xiaorizi.util.DateTimeUtil;

import java.util.Date;

public class DateUtil {

    /** Relative time, as DateTimeUtil.getTimeInterval: "刚刚", "N分钟前" ... or the day. */
    public static String formatFriendly(Date date) {
        return DateTimeUtil.getTimeInterval(date);
    }
}
