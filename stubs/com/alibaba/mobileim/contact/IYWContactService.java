// Stand-in for the outside Alibaba OpenIM chat SDK (not served): contacts; there is no profile server, so fetchUserProfile answers onError on the main thread.
package com.alibaba.mobileim.contact;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public class IYWContactService {
    private IYWCrossContactProfileCallback mProfileCallback;

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        mProfileCallback = callback;
    }

    public void fetchUserProfile(List<String> userIds, String appKey, final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(1, "no profile server");
            }
        });
    }

    public void notifyContactProfileUpdate(String userId, String appKey) {
    }
}
