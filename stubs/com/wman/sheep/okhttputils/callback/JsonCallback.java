// Stand-in for the outside com.wman.sheep library (not served): callback that parses the response body with Gson into the class given.
package com.wman.sheep.okhttputils.callback;

import com.google.gson.Gson;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> mClass;

    public JsonCallback(Class<T> clazz) {
        mClass = clazz;
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        return GSON.fromJson(response.body().charStream(), mClass);
    }
}
