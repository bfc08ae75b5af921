// Stand-in for the outside com.wman.sheep library (not served): the shared views of a transition and their bounds on screen.
package com.wman.sheep.common.transition;

import android.app.Activity;
import android.view.View;

public class EasyTransitionOptions {
    private final Activity mActivity;
    private final View[] mViews;

    private EasyTransitionOptions(Activity activity, View[] views) {
        mActivity = activity;
        mViews = views;
    }

    public static EasyTransitionOptions makeTransitionOptions(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    Activity getActivity() {
        return mActivity;
    }

    /** id, left, top, width, height of every shared view that has an id. */
    int[] bounds() {
        int[] out = new int[mViews.length * 5];
        int n = 0;
        int[] loc = new int[2];
        for (View v : mViews) {
            if (v == null || v.getId() == View.NO_ID) {
                continue;
            }
            v.getLocationOnScreen(loc);
            out[n++] = v.getId();
            out[n++] = loc[0];
            out[n++] = loc[1];
            out[n++] = v.getWidth();
            out[n++] = v.getHeight();
        }
        int[] used = new int[n];
        System.arraycopy(out, 0, used, 0, n);
        return used;
    }
}
