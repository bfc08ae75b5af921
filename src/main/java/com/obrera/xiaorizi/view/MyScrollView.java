package com.obrera.xiaorizi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same scroll view as com.obrera.xiaorizi.widget.MyScrollView, under the package its
 * importers use; MyScrollView.OnScrollChanged is inherited.
 */
public class MyScrollView extends com.obrera.xiaorizi.widget.MyScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
