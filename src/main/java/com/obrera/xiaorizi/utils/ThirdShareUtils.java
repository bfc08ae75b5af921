package com.obrera.xiaorizi.utils;

import android.content.Context;

/**
 * The same helper as com.obrera.xiaorizi.util.ThirdShareUtils, under the package its importers use.
 */
public class ThirdShareUtils extends com.obrera.xiaorizi.util.ThirdShareUtils {

    public ThirdShareUtils(Context context) {
        super(context);
    }
}
