package com.obrera.xiaorizi.receiver;

import com.obrera.xiaorizi.AppContext;
import com.tencent.android.tpush.XGPushManager;

/**
 * Push helpers; a tag (the city name) lets the push server address users of one city.
 */
public class PushReceiverUtils {

    public static void setTag(String tag) {
        XGPushManager.setTag(AppContext.context(), tag);
    }
}
