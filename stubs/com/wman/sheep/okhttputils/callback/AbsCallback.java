// Stand-in for the outside com.wman.sheep library (not served): base request callback; convertSuccess runs on the IO thread, the rest on the main thread.
package com.wman.sheep.okhttputils.callback;

import android.support.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore() {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(@Nullable T t, @Nullable Exception e) {
    }
}
