// Stand-in for the outside TalkingData analytics SDK (not served): records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * All calls are empty, while TalkingData records them.
 */
public class TCAgent {
    public static void init(Context context) {}
    public static void onEvent(Context context, String id) {}
    public static void onEvent(Context context, String id, String label) {}
    public static void onPageStart(Context context, String page) {}
    public static void onPageEnd(Context context, String page) {}
    public static void onResume(android.app.Activity activity) {}
    public static void onPause(android.app.Activity activity) {}
}
