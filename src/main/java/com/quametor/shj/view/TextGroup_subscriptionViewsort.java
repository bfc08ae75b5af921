/*
 * Lays children out in rows of equal-width slots and sizes itself to the rows. Each slot is a
 * third of the screen width after dip2px(13) and two margins are taken off. Children are measured
 * only for their height, placed left to right, and wrapped when a slot would pass this view's
 * width. The total height is stored in heights and applied as LinearLayout params.
 */
package com.quametor.shj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.core.app.ShareApplication;

public class TextGroup_subscriptionViewsort extends ViewGroup {
    private static final String TAG = "MyViewGroup";

    // view之间的水平和垂直间距
    public int VIEW_MARGIN = 30;

    public int heights;

    public TextGroup_subscriptionViewsort(Context context) {
        super(context);
        this.VIEW_MARGIN = ShareApplication.dip2px(3);
    }

    public TextGroup_subscriptionViewsort(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.VIEW_MARGIN = ShareApplication.dip2px(6);
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate(); // 系统默认调用
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }

    int init_w = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    int init_h = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b){
        final int count = getChildCount();
        heights = 0;
        // With a 1080 px screen, dip2px(13) returning 39 and a margin of 18: (1080 - 39 - 36) / 3
        // = 335 px per slot.
        int viewWidth = (getResources().getDisplayMetrics().widthPixels - ShareApplication.dip2px(13) - VIEW_MARGIN * 2) / 3; // 屏幕宽度减去边距和间距后三等分
        int width = this.getWidth();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int row = 0;// 通过row的值计算viewLeft是摆放在第几行,默认0.
        int lengthX = paddingLeft;
        int lengthY = paddingTop;
        int viewHeight = 0;
        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);
            child.measure(init_w, init_h);
            viewHeight = child.getMeasuredHeight();
            // No margin comes before the first slot. With padding 0 and a width of 1080, slots end
            // at 335, 688 and 1041. The fourth would end at 1394, so it wraps to row 1 at 0..335.
            if (i == 0) {
                lengthX += viewWidth;
            }else {
                lengthX += VIEW_MARGIN + viewWidth ;
            }

            // 第一行默认无偏移
            lengthY = (viewHeight + VIEW_MARGIN) * row + viewHeight + VIEW_MARGIN + paddingTop;

            // 换行！
            if (lengthX > width) {
                lengthX = paddingLeft + viewWidth;
                row++;
                // 第o行偏移到前行的下
                lengthY = (viewHeight + VIEW_MARGIN) * row + viewHeight + VIEW_MARGIN + paddingTop;
            }
            // Row bottoms use the current child's height for every row: height 50 with margin 18
            // and no padding puts row 1 at 86..136.
            child.layout(lengthX - viewWidth, lengthY - viewHeight, lengthX, lengthY);
        }
        // Last row bottom plus margin and bottom padding; setLayoutParams requests another layout
        // pass.
        heights = lengthY + VIEW_MARGIN + getPaddingBottom();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }
}
