/*
 * All reads and writes go through one private preferences file opened from
 * CApplication.cApplication. They therefore work only after the Application's onCreate has run.
 */
package com.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.app.CApplication;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * Key-value settings of the app, kept in one SharedPreferences file. Serialized values are stored
 * as JSON.
 */
public class PerfHelper {
    public static final String P_PHONE_W = "p_phone_w";
    private static final String PERF_NAME = "perf_helper";

    private static SharedPreferences getPerferences() {
        return CApplication.cApplication.getSharedPreferences(PERF_NAME, Context.MODE_PRIVATE);
    }

    public static void setInfo(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background.
        getPerferences().edit().putString(key, value).apply();
    }

    public static void setInfo(String key, int value) {
        getPerferences().edit().putInt(key, value).apply();
    }

    public static void setInfo(String key, boolean value) {
        getPerferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Missing keys give "", 0 or false, so an absent key reads the same as a key stored with that
     * value.
     */
    public static String getStringData(String key) {
        return getPerferences().getString(key, "");
    }

    public static int getIntData(String key) {
        return getPerferences().getInt(key, 0);
    }

    public static boolean getBooleanData(String key) {
        return getPerferences().getBoolean(key, false);
    }

    public static void setSerialization(String key, Object value) throws IOException {
        // The object is stored as a JSON string under the key; getSerialization reads it back with
        // the class it is given.
        setInfo(key, new Gson().toJson(value));
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static Object getSerialization(String key, Class<?> cls) {
        String json = getStringData(key);
        // A stored empty string also counts as absent.
        return json.isEmpty() ? null : new Gson().fromJson(json, cls);
    }
}
