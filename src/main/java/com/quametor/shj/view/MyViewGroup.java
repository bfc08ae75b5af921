/*
 * Places children left to right with equal spacing and wraps to a new row when a child would pass
 * this view's width. onMeasure lets each child take its natural size. onLayout places the
 * children, stores the resulting height in heights and applies it through new LinearLayout params,
 * so the view expects a LinearLayout parent.
 */
package com.quametor.shj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.core.app.ShareApplication;

// 流式布局：子View依次横向排列，超出宽度时换行
public class MyViewGroup extends ViewGroup {
    private static final String TAG = "MyViewGroup";
    // view之间的水平和垂直间距
    private static final int VIEW_MARGIN = ShareApplication.dip2px(8);
    /**
     * Height found by the last onLayout; still 0 when onFinishInflate applies it.
     */
    int heights = 0;

    public MyViewGroup (Context context) {
        super(context);
    }

    public MyViewGroup (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // onMeasure()函数对View进行了尺寸测量
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);

        // 设置每个子View的尺寸
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child measures to its own wanted
            // size whatever this view's width.
            child.measure(0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate(); // 系统默认调用
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();

        int row = 0;// 通过row的值计算viewLeft是摆放在第几行,默认0.
        int lengthX = 0;
        int lengthY = t;
        int viewHeight = 0;
        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // lengthX is the current child's right edge inside this view, with the margin on its
            // left, e.g. width 100 and margin 16 place the child from 16 to 116.
            lengthX += width + VIEW_MARGIN;
            // 第一行默认无偏移
            lengthY = (height + VIEW_MARGIN) * row + height + VIEW_MARGIN + viewHeight;

            // 换行！
            if (lengthX > r - l) {
                // A child wider than the whole view wraps even when it is first, leaving row 0
                // empty; after wrapping it starts one margin in from the left.
                lengthX = width + VIEW_MARGIN;
                row++;
                // 第o行偏移到前行的下
                lengthY = (height + VIEW_MARGIN) * row + height + VIEW_MARGIN + viewHeight;
            }
            // lengthY is the child's bottom edge, and every row takes the current child's height:
            // height 40 and margin 16 put row 1 from 72 to 112. viewHeight stays 0.
            child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
        }
        // Last row bottom plus margin and bottom padding; with no children lengthY keeps its start
        // value t. setLayoutParams requests another layout pass.
        heights =  lengthY + VIEW_MARGIN + getPaddingBottom();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }
}
