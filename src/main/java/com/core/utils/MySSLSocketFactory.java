package com.core.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wman.sheep.common.application.AbstrsctApp;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MySSLSocketFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String getinfo_Get(String url) throws IOException {
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            return r.body().string();
        }
    }

    public static String getChannel() {
        try {
            ApplicationInfo ai = AbstrsctApp.context().getPackageManager().getApplicationInfo(
                    AbstrsctApp.context().getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? "" : String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
