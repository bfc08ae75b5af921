/*
 * Reads and writes the user's stored state through PerfHelper string and boolean keys, turning
 * objects to and from JSON with one shared Gson. Setters that take a String store the server's
 * JSON as given, and the matching getters parse it again on each call, so a getter sees whatever
 * the last setter wrote. The city and message getters fall back to an empty CityBean or an empty
 * list when parsing yields null; getInfo and getCityList have no such fallback.
 */
package com.obrera.xiaorizi.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.CityResponse;
import com.obrera.xiaorizi.entitys.DataBean;
import com.obrera.xiaorizi.entitys.MessageInfo;
import com.obrera.xiaorizi.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the user's stored state: login, user info, cities, position and messages. Values
 * live in PerfHelper's store, as JSON where they are objects.
 */
public class SharePrefrenUtil {
    /**
     * The same key RuntimeContext.getCurrentCity reads, so a city stored here is the current city
     * of the list screens too.
     */
    private static final String CURRENT_CITY = "current_select_city_key";
    /**
     * One Gson instance serves every conversion in these static methods.
     */
    private static final Gson GSON = new Gson();

    public static boolean isLogin() {
        return PerfHelper.getBooleanData("is_login");
    }

    public static void setIsLogin(boolean isLogin) {
        PerfHelper.setInfo("is_login", isLogin);
    }

    public static void setUserinfo(String json) {
        PerfHelper.setInfo("user_info", json);
    }

    public static DataBean getInfo() {
        // Parsed afresh on each call, so changes to the returned object are not saved unless
        // setUserinfo is called again with new JSON.
        return GSON.fromJson(PerfHelper.getStringData("user_info"), DataBean.class);
    }

    public static void setCityList(String json) {
        PerfHelper.setInfo("city_list", json);
    }

    public static CityResponse getCityList() {
        return GSON.fromJson(PerfHelper.getStringData("city_list"), CityResponse.class);
    }

    public static void setCurrentCity(String json) {
        PerfHelper.setInfo(CURRENT_CITY, json);
    }

    private static CityBean getCurrentCity() {
        // When the stored JSON parses to null, an empty CityBean is returned instead, so the three
        // city getters below never call a method on null.
        CityBean city = GSON.fromJson(PerfHelper.getStringData(CURRENT_CITY), CityBean.class);
        return city != null ? city : new CityBean();
    }

    public static int getCityId() {
        return getCurrentCity().getId();
    }

    public static String getCityName() {
        return getCurrentCity().getName();
    }

    public static String getCityPinyin() {
        return getCurrentCity().getPinyin();
    }

    /** The keys the lists read the user's position under (PerfHelper "USER_LATITUDE"/"USER_LONGITUDE"). */
    public static void setLat(String lat) {
        PerfHelper.setInfo("USER_LATITUDE", lat);
    }

    public static String getLat() {
        return PerfHelper.getStringData("USER_LATITUDE");
    }

    public static void setLon(String lon) {
        PerfHelper.setInfo("USER_LONGITUDE", lon);
    }

    public static String getLon() {
        return PerfHelper.getStringData("USER_LONGITUDE");
    }

    public static void setLocation(String city) {
        PerfHelper.setInfo("location", city);
    }

    public static String getLocation() {
        return PerfHelper.getStringData("location");
    }

    /**
     * One picture URL per user string, under the key "pic_" plus that string, e.g. user "42" uses
     * "pic_42".
     */
    public static void setPic(String user, String url) {
        PerfHelper.setInfo("pic_" + user, url);
    }

    public static String getpic(String user) {
        return PerfHelper.getStringData("pic_" + user);
    }

    public static void setOfficalMsg(List<MessageInfo> list) {
        // The whole list replaces what was stored; nothing is appended, so callers pass the full
        // list each time.
        PerfHelper.setInfo("offical_msg", GSON.toJson(list));
    }

    public static List<MessageInfo> getOfficalMsg() {
        return getMessages("offical_msg");
    }

    public static void setCommentMsg(List<MessageInfo> list) {
        PerfHelper.setInfo("comment_msg", GSON.toJson(list));
    }

    public static List<MessageInfo> getCommentMsg() {
        return getMessages("comment_msg");
    }

    private static List<MessageInfo> getMessages(String key) {
        // The TypeToken keeps the element type so Gson builds MessageInfo objects rather than
        // generic maps; a null parse result becomes a new, mutable ArrayList.
        List<MessageInfo> list = GSON.fromJson(PerfHelper.getStringData(key), new TypeToken<List<MessageInfo>>() {
        }.getType());
        return list != null ? list : new ArrayList<MessageInfo>();
    }
}
