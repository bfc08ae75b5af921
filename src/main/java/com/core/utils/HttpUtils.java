/*
 * All requests share one OkHttpClient held by a lazily made singleton, so connections and threads
 * are pooled. The async calls return the Call so the caller can cancel it. The blocking calls must
 * not run on the main thread, where Android refuses network I/O.
 */
package com.core.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp GET/POST of the framework: requst* run on OkHttp's threads and answer the callback; get/post
 * block and give the body, or "" when the request fails.
 */
public class HttpUtils {
    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public Call requstGet(String url, Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(callback);
        return call;
    }

    public Call requstPost(String url, Callback callback, Param... params) {
        Call call = client.newCall(postRequest(url, params));
        call.enqueue(callback);
        return call;
    }

    public String get(String url) {
        return body(client.newCall(new Request.Builder().url(url).build()));
    }

    public String post(String url, Param... params) {
        return body(client.newCall(postRequest(url, params)));
    }

    private Request postRequest(String url, Param[] params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Param param : params) {
                // A null value is sent as an empty field, so Param("a", null) posts a=. A null
                // params array posts an empty form.
                form.add(param.key, param.value == null ? "" : param.value);
            }
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    private String body(Call call) {
        try (Response response = call.execute()) {
            // Every status, error codes included, returns its body. Only I/O failures give "".
            // try-with-resources closes the response.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static class Param {
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
