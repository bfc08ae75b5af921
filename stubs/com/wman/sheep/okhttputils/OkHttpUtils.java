// Stand-in for the outside com.wman.sheep library (not served): GET/POST on one shared okhttp3 client, results delivered on the main looper.
package com.wman.sheep.okhttputils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wman.sheep.okhttputils.callback.AbsCallback;
import com.wman.sheep.okhttputils.utils.OkLogger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> void get(String url, Map<String, String> params, AbsCallback<T> callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        execute(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public static <T> void post(String url, Map<String, String> params, AbsCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private static <T> void execute(Request request, final AbsCallback<T> callback) {
        callback.onBefore();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    deliver(callback, call, response, callback.convertSuccess(response), null);
                } catch (Exception e) {
                    deliver(callback, call, response, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Call call, final Response response, final T t, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess(t, call, response);
                } else {
                    Log.e(OkLogger.tag, String.valueOf(e.getMessage()), e);
                    callback.onError(call, response, e);
                }
                callback.onAfter(t, e);
            }
        });
    }
}
