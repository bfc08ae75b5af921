/*
 * Lays out its children as a grid of fixed-width cells, four of which span the screen width, and
 * wraps to a new row when a cell would pass this view's right edge. onMeasure only measures
 * children at their natural size. onLayout places each child, totals the height of all rows into
 * heights, and applies that height as LinearLayout parameters with a match-parent width.
 * onFinishInflate applies the same kind of parameters using whatever value heights holds at that
 * moment.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrera.xiaorizi.utils.DensityUtil;

public class TextGroup_subscriptionViewTags extends ViewGroup {

	private static final String TAG = "MyViewGroup";
    public int heights;

    /**
     * The value 30 is only a default, because both constructors replace it with 3dp or 6dp
     * converted to pixels.
     */
    public int VIEW_MARGIN = 30;
    /**
     * These are UNSPECIFIED specs of size 0, so a child measured with them reports its own
     * preferred width and height.
     */
    int init_w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int init_h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

	public TextGroup_subscriptionViewTags(Context context) {
		super(context);
		VIEW_MARGIN = DensityUtil.dp2px(context, 3f);

	}

	public TextGroup_subscriptionViewTags(Context context, AttributeSet attrs) {
		super(context, attrs);
		VIEW_MARGIN =  DensityUtil.dp2px(context, 6f);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int index = 0; index < getChildCount(); index++) {
			final View child = getChildAt(index);
			// measure
			child.measure(0, 0);
		}
        // Children are measured first, and then the inherited measurement sets this view's own
        // size from the incoming specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		int count = getChildCount();
		heights=0;
		// four equal columns across the screen, separated by VIEW_MARGIN
		int w = (getResources().getDisplayMetrics().widthPixels-5*VIEW_MARGIN)/4;

        int width = getWidth();
    	int paddingTop = getPaddingTop();

        int paddingLeft = getPaddingLeft();

        int row = 0;// which row lay you view relative to parent
        int lengthX = paddingLeft;    // right position of child relative to parent
        int lengthY = paddingTop;    // bottom position of child relative to parent

        int width1;
        for(int i=0; i<count; i++) {

        	View child = this.getChildAt(i);
            child.measure(init_w,init_h);
            width1 = w;
            int height = child.getMeasuredHeight();

            if(i == 0)
                lengthX += VIEW_MARGIN +width1;
            else
                lengthX += VIEW_MARGIN + width1;
            // This is the bottom edge of the current row. For row 0 it is VIEW_MARGIN + height +
            // paddingTop. The current child's height is used for every earlier row, so rows line
            // up only when all children share one height.
            lengthY = row * (VIEW_MARGIN +height) +VIEW_MARGIN +  height+paddingTop;


            // if it can't drawing on a same line , skip to next line
            if(lengthX > width) {
            	// On a wrap, lengthX becomes the right edge of the first cell in the new row, and
            	// row moves down by one.
            	lengthX = width1+paddingLeft +VIEW_MARGIN;
            	row++;
            	
            	lengthY = row * (VIEW_MARGIN +height) +VIEW_MARGIN +  height+paddingTop;

            }
            // lengthX and lengthY mark the cell's right and bottom edges, so subtracting the width
            // and height gives its left and top.
            child.layout(lengthX-width1, lengthY-height, lengthX, lengthY);

           
        }
        // The total is the last row's bottom plus a margin and the bottom padding. With no
        // children, lengthY stays at paddingTop. setLayoutParams requests another layout pass.
        heights=lengthY+VIEW_MARGIN+getPaddingBottom();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights);
        setLayoutParams(ll);
	}


}
