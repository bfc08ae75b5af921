package com.obrera.xiaorizi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists and statistics: "yyyy-MM-dd HH:mm:ss" stamps and relative times.
 */
public class DateTimeUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String[] EN_MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    public static String getNowDateString() {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date());
    }

    /** The day, as "yyyy-MM-dd"; null gives "". */
    public static String format2(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; anything else gives null. */
    public static Date parseDate(String s) {
        Date d = formatStringByFormat(s, FULL);
        return d != null ? d : formatStringByFormat(s, "yyyy-MM-dd");
    }

    public static Date formatStringByFormat(String s, String format) {
        if (s == null) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.CHINA);
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** Month of the year, 1 to 12. */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1;
    }

    /** English short name of a month 1 to 12, e.g. 3 gives "MAR". */
    public static String getENmonths(int month) {
        return month >= 1 && month <= 12 ? EN_MONTHS[month - 1] : "";
    }

    /**
     * Relative time of a stamp given as epoch seconds or milliseconds, or as a date string.
     * Text that is neither comes back unchanged.
     */
    public static String getTimeInterval(String time) {
        if (time == null) return "";
        String t = time.trim();
        Date d = null;
        if (t.matches("\\d{1,13}")) {
            long v = Long.parseLong(t);
            d = new Date(t.length() > 10 ? v : v * 1000L);
        } else {
            d = parseDate(t);
        }
        return d == null ? time : getTimeInterval(d);
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前" within 30 days, else the day "yyyy-MM-dd". */
    public static String getTimeInterval(Date date) {
        if (date == null) return "";
        long s = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        if (s < 30 * 86400L) return s / 86400 + "天前";
        return format2(date);
    }
}
