/*
 * Adds a pull-to-stretch header to MyScrollView. onTouchEvent records the zoom view's resting
 * height, turns downward drags at scroll position 0 into a taller layout height, and on release or
 * cancel animates back to that height. setZoomView must be called before touches for any
 * stretching. The resting height is captured once, at the first touch where it is positive.
 */
package com.obrera.xiaorizi.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * MyScrollView whose header picture (the zoom view) stretches when the content is pulled down at
 * the top, and springs back on release.
 */
public class HeadZoomScrollView extends com.obrera.xiaorizi.view.MyScrollView {
    private static final float PULL_RATIO = 0.4f;
    private View mZoomView;
    private int mZoomHeight;
    /**
     * -1 means there is no drag anchor yet; it is set at the first move event seen at the top.
     */
    private float mStartY = -1;

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setZoomView(View view) {
        mZoomView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null) {
            if (mZoomHeight <= 0) mZoomHeight = mZoomView.getHeight();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (mStartY < 0) mStartY = ev.getY();
                        // Only 40 percent of the finger travel is applied; a 100 px drag adds 40
                        // px.
                        int dy = (int) ((ev.getY() - mStartY) * PULL_RATIO);
                        if (dy > 0 && mZoomHeight > 0) {
                            setZoomHeight(mZoomHeight + dy);
                            // Consuming the event keeps the scroll view from scrolling while the
                            // header grows.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mStartY = -1;
                    springBack();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int h) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = h;
        mZoomView.setLayoutParams(lp);
    }

    private void springBack() {
        // There is nothing to animate unless the header is taller than its resting height.
        if (mZoomHeight <= 0 || mZoomView.getHeight() <= mZoomHeight) return;
        ValueAnimator a = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomHeight).setDuration(250);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        a.start();
    }
}
