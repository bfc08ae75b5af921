// Stand-in for the outside com.wman.sheep library (not served): callback that hands on the response body as text.
package com.wman.sheep.okhttputils.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
