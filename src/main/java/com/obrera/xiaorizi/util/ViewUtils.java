package com.obrera.xiaorizi.util;

import android.view.View;

public class ViewUtils {

    /** Height the view wants with no constraint, measured before it is shown. */
    public static int getViewMeasuredHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
