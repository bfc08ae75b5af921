// Stand-in for the outside lzy imagepicker library (not served): a coloured strip under a translucent status bar.
package com.lzy.imagepicker.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SystemBarTintManager {
    private final View tint;

    public SystemBarTintManager(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The strip is always added here, whereas the library adds it only when the status bar is
        // translucent.
        tint = new View(activity);
        tint.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tint, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP));
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tint.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tint.setBackgroundColor(color);
    }
}
