package com.obrera.xiaorizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obrera.xiaorizi.util.DensityUtil;

/**
 * Lays its children out in rows, left to right, VIEW_MARGIN apart, wrapping when the next child
 * passes the right edge; heights holds the total height of the last layout.
 */
public class TextGroup_subscriptionView extends ViewGroup {
    public int VIEW_MARGIN;
    public int heights;

    public TextGroup_subscriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VIEW_MARGIN = DensityUtil.dp2px(context, 6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        heights = place(width, false);
        setMeasuredDimension(width, resolveSize(heights, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        heights = place(r - l, true);
    }

    /** Runs the rows; returns the height they take. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop() + VIEW_MARGIN, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowH + VIEW_MARGIN;
                rowH = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            x += w + VIEW_MARGIN;
            rowH = Math.max(rowH, h);
        }
        return y + rowH + VIEW_MARGIN + getPaddingBottom();
    }
}
