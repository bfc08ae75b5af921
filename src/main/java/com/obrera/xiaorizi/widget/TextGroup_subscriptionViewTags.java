/*
 * Arranges its children in a grid of four equal-width cells per row, then resizes itself to the
 * rows it used. Each child's measured width is ignored: every cell is a quarter of the screen
 * width left after five margins. onLayout places the children left to right and wraps to a new row
 * when a right edge would pass the container width. It then writes the total height into heights
 * and into the view's own layout params.
 */
package com.obrera.xiaorizi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrera.xiaorizi.util.DensityUtil;

public class TextGroup_subscriptionViewTags extends ViewGroup {

    // 默认间距
    public int VIEW_MARGIN = 30;

    int init_w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int init_h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    public int heights;

    private static final String TAG = "MyViewGroup";

    public TextGroup_subscriptionViewTags(Context context) {
        super(context);

        // Built from code the gap is 3dp; inflated from XML it is 6dp, so the initial 30 is always
        // replaced.
        VIEW_MARGIN = DensityUtil.dp2px(context, 3);
    }

    public TextGroup_subscriptionViewTags(Context context, AttributeSet attrs) {
        super(context, attrs);

        VIEW_MARGIN = DensityUtil.dp2px(context, 6);

    }

    @Override
    protected void onFinishInflate() {
        // inflate 完xml文件之后调用这个方法
        super.onFinishInflate();
        // heights is still 0 here unless it was set from outside, so the view starts at zero
        // height and gets its real height only after the first onLayout.
        LayoutParams ll = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }

    /**
     * 先对ViewGroup中的每个子View都进行测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        heights = 0;
        // 每行放四个子View：屏幕宽度扣除五个间距后四等分
        int width_pingmu = getResources().getDisplayMetrics().widthPixels
                - VIEW_MARGIN * 5;
        int w = width_pingmu / 4;

        // 该容器的宽度
        int width = getWidth();

        int paddingTop = getPaddingTop();
        int lengthX = getPaddingLeft();
        int lengthY = paddingTop;

        // 标志当前行
        int rows = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(this.init_w, this.init_h);
            int width1 = w;
            int height = child.getMeasuredHeight();

            // 每当新起一行时，其左边肯定从0开始为默认VIEW_MARGIN
            if (i == 0)
                lengthX += width1 + VIEW_MARGIN;
            else
                lengthX = lengthX + width1 + VIEW_MARGIN;

            // This is the bottom edge of the current row, and it uses this child's height for
            // every row above it, so rows line up only when all children share one height.
            lengthY = paddingTop + VIEW_MARGIN + height + (height + VIEW_MARGIN)
                    * rows;
            if (lengthX > width) {
                lengthX = getPaddingLeft() + w + VIEW_MARGIN;

                // 其y轴的坐标在原来基础上依次累加每行的高度
                lengthY = paddingTop + VIEW_MARGIN + height + (height + VIEW_MARGIN)
                        * ++rows;
            }

            child.layout(lengthX - width1, lengthY - height, lengthX, lengthY);
        }
        // With no children lengthY stays at paddingTop, so the height is paddingTop + margin +
        // paddingBottom.
        heights = lengthY + VIEW_MARGIN + getPaddingBottom();

        LayoutParams ll = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }
}
