// Stand-in for the outside lling photopicker library (not served): screen size helpers.
package com.lling.photopicker.utils;

import android.content.Context;

public class OtherUtils {
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
