package com.obrera.xiaorizi.utils;

import android.content.Context;

/**
 * The same helper as com.obrera.xiaorizi.util.WeiXinShareUtil, under the package its importers use.
 */
public class WeiXinShareUtil extends com.obrera.xiaorizi.util.WeiXinShareUtil {

    public WeiXinShareUtil(Context context) {
        super(context);
    }
}
