package com.obrera.xiaorizi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that reports its vertical offset, and slides its bottom bar (mview) out while the
 * content scrolls down and back in when it scrolls up.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollChanged {
        void scroll(int top);
    }

    private OnScrollChanged mListener;
    private View mview;
    private boolean mBarHidden;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChanged(OnScrollChanged listener) {
        mListener = listener;
    }

    public void setMview(View view) {
        mview = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) mListener.scroll(t);
        if (mview == null) return;
        if (t > oldt && t > 0 && !mBarHidden) {
            mBarHidden = true;
            mview.animate().translationY(mview.getHeight()).setDuration(200).start();
        } else if ((t < oldt || t == 0) && mBarHidden) {
            mBarHidden = false;
            mview.animate().translationY(0).setDuration(200).start();
        }
    }
}
