// Stand-in for the outside com.wman.sheep library (not served): the empty-state layout; the app only declares a field of this type.
package com.wman.sheep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EmptyLayout extends FrameLayout {

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
