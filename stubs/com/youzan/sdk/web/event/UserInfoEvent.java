// Stand-in for the outside Youzan shop SDK (not served): the page asks who the user is (to sign in).
package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class UserInfoEvent {
    public abstract void call(IBridgeEnv env);
}
