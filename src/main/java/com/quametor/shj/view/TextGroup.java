/*
 * Wraps tag-like children into rows starting at the top-left padding corner, with VIEW_MARGIN
 * between them, and sizes itself to the rows. The margin is 3 dp when the view is built in code
 * and 6 dp when it is inflated from XML. onLayout remeasures and places each child, then stores
 * the total height and applies it as LinearLayout params.
 */
package com.quametor.shj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.core.app.ShareApplication;

/**
 * 自适应TextGroup 标签式布局
 * */
public class TextGroup extends ViewGroup {
    private static final String TAG = "MyViewGroup";
    // view之间的水平和垂直间距
    public int VIEW_MARGIN = 30;
    /**
     * Reset and recomputed by each onLayout; 0 when onFinishInflate applies it unless set earlier.
     */
    public int heights;

    public TextGroup (Context context) {
        super(context);
        this.VIEW_MARGIN = ShareApplication.dip2px(3);
    }

    public TextGroup (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.VIEW_MARGIN = ShareApplication.dip2px(6);
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate(); // 系统默认调用
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }

    /**
     * UNSPECIFIED equals 0, so both specs are 0, the same spec onMeasure passes, and children keep
     * their natural size.
     */
    int init_w = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    int init_h = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

    // 设置每个子View的尺寸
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
        int width = this.getWidth();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int row = 0;// 通过row的值计算viewLeft是摆放在第几行,默认0.
        int lengthX = paddingLeft;
        int lengthY = paddingTop;
        int viewHeight = 0;
        int viewWidth = 0;
        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);
            child.measure(init_w, init_h);
            viewWidth = child.getMeasuredWidth();
            viewHeight = child.getMeasuredHeight();
            // The first child gets no leading margin. With padding 10, margin 6, width 190 and
            // children 100 and 80 wide, the first child sits at 10..110. The second would end at
            // 196, so it wraps to row 1 at 10..90.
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
            // lengthY is the bottom edge and uses the current child's height for every row: height
            // 40, margin 6 and padding 10 give row 0 the span 16..56 and row 1 the span 62..102.
            child.layout(lengthX - viewWidth, lengthY - viewHeight, lengthX, lengthY);
        }
        // Last row bottom plus margin and bottom padding; setLayoutParams requests another layout
        // pass.
        heights = lengthY + VIEW_MARGIN + getPaddingBottom();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }
}
