/*
 * Blocking GET and form POST over one shared OkHttpClient, each returning the body or throwing.
 * Also reads the UMENG_CHANNEL value from the manifest meta-data.
 */
package com.core.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wman.sheep.common.application.AbstrsctApp;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MySSLSocketFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String getinfo_Get(String url) throws IOException {
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // Non-2xx statuses throw: a 404, for example, gives an IOException with the message
            // "HTTP 404".
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            return r.body().string();
        }
    }

    public static String getinfo(String url, List<NameValuePair> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // params must not be null. Each pair becomes one form field, in list order.
        for (NameValuePair p : params) form.add(p.getName(), p.getValue());
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            return r.body().string();
        }
    }

    public static String getChannel() {
        try {
            ApplicationInfo ai = AbstrsctApp.context().getPackageManager().getApplicationInfo(
                    AbstrsctApp.context().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the app declares none. A non-string value such as a number is
            // turned into text, and a missing key gives "".
            Object channel = ai.metaData == null ? null : ai.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
