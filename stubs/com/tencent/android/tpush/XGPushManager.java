// Stand-in for the outside Tencent XG push SDK (not served): no network; keeps the registered account and tags in memory.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
    public static String account;
    public static boolean registered;
    public static final Set<String> tags = new LinkedHashSet<>();

    public static void registerPush(Context context, String account) {
        XGPushManager.account = account;
        registered = true;
    }

    public static void unregisterPush(Context context) {
        account = null;
        registered = false;
    }

    public static void setTag(Context context, String tag) {
        if (tag != null && tag.length() > 0) {
            tags.add(tag);
        }
    }
}
