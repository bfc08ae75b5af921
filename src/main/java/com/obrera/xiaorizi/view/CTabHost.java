package com.obrera.xiaorizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of tabs; the screens that use it hand it an OnTabChangeListener.
 */
public class CTabHost extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }

    public CTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
