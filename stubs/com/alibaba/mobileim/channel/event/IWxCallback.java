// Stand-in for the outside Alibaba OpenIM chat SDK (not served): the result callback of an SDK call.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
