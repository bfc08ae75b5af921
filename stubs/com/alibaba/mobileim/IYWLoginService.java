// Stand-in for the outside Alibaba OpenIM chat SDK (not served): no IM server; login succeeds for a non-empty account and password, answering on the main thread.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    public void login(final YWLoginParam param, final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.userId) || TextUtils.isEmpty(param.password)) {
                    callback.onError(1, "empty account or password");
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
