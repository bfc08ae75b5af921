/*
 * Thin wrappers that forward named events to the Umeng MobclickAgent analytics API, with or
 * without attributes.
 */
package com.obrera.xiaorizi.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 第三方统计数据接口
 */

public class MobTool {



    public static void onEvent(Context context, String string) {
        MobclickAgent.onEvent(context, string);

    }


    public static void onEvent(Context context, String string, String strval) {
        // One string is wrapped under the key "value", so onEvent(ctx, "share", "wechat") sends
        // {value=wechat}.
        HashMap map = new HashMap();
        map.put("value", strval);
        MobclickAgent.onEvent(context, string, map);
    }

    public static void onEvent(Context context, String string, HashMap map) {
        MobclickAgent.onEvent(context, string,map);
    }

}
