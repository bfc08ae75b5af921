/*
 * Horizontal tab bar built in code. setViewPager creates one centred TextView per adapter page,
 * wires taps to the pager and the listener, and registers a page listener. Scroll callbacks update
 * current and offset and redraw, so onDraw can slide the indicator between neighbouring tabs. Page
 * selection restyles the tabs and scrolls the chosen one toward the centre. Tabs are built from
 * the adapter present at each setViewPager call, so titles or page counts changed later do not
 * appear until it is called again.
 */
package com.obrera.xiaorizi.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.util.DensityUtil;
import com.obrera.xiaorizi.widget.tablayout.listener.OnTabSelectListener;

/**
 * Tabs named by a ViewPager's page titles, with an indicator line under the current one that
 * follows the swipe. A tap on a tab turns the pager to it; a tap on the current tab is a reselect.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED = Color.parseColor("#333333");
    private static final int NORMAL = Color.parseColor("#999999");
    private final LinearLayout tabs;
    private final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private OnTabSelectListener listener;
    private boolean spaceEqual;
    /**
     * Index of the page the pager reports during a scroll, and of the tab the indicator starts
     * from.
     */
    private int current;
    /**
     * Fraction from 0 to 1 of the way from current to the next tab.
     */
    private float offset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets equal-width tabs stretch to the bar's width when they fit.
        setFillViewport(true);
        // Needed so onDraw runs for the indicator; a ViewGroup skips its own drawing by default.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(SELECTED);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** true gives every tab the same width across the bar. */
    public void setTabSpaceEqual(boolean equal) {
        spaceEqual = equal;
        // Existing tabs get new params, so the mode change applies without rebuilding them.
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setLayoutParams(tabParams());
    }

    public void setViewPager(ViewPager vp) {
        pager = vp;
        tabs.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int pad = DensityUtil.dp2px(getContext(), 15);
        // A pager without an adapter leaves the bar empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            CharSequence t = adapter.getPageTitle(i);
            tv.setText(t == null ? "" : t);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already shown fires only onTabReselect and leaves the pager
                    // alone.
                    if (pager.getCurrentItem() == position) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        // setCurrentItem leads to onPageSelected below, which restyles the tabs.
                        pager.setCurrentItem(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            tabs.addView(tv, tabParams());
        }
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int pixels) {
                // Called repeatedly during a swipe; halfway from page 1 to page 2 gives current 1
                // and offset 0.5.
                current = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Styles the pager's present page at once, since no page event arrives for it.
        updateTabSelection(vp.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabParams() {
        // Weight 1 with zero width shares the bar equally; otherwise each tab is as wide as its
        // text plus 15dp padding on each side.
        return spaceEqual ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Marks the tab at position as current (bold, dark) and scrolls it into view. */
    public void updateTabSelection(int position) {
        current = position;
        offset = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = (TextView) tabs.getChildAt(i);
            tv.setTextColor(i == position ? SELECTED : NORMAL);
            tv.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View tab = tabs.getChildAt(position);
        // The target centres the tab: a tab at left 400 and 100 wide in a 360 px bar gives 400 -
        // 130 = 270, clamped at 0 for tabs near the start.
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        if (next != null && offset > 0) {
            // Both edges move linearly toward the next tab. At offset 0.5 between tabs spanning
            // 0-100 and 100-250, the line runs from 50 to 175 before the insets.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        int h = DensityUtil.dp2px(getContext(), 2), inset = DensityUtil.dp2px(getContext(), 15);
        // Draws a 2dp bar along the bottom, inset 15dp from each tab edge, the same as the tab
        // text padding.
        canvas.drawRect(left + inset, getHeight() - h, right - inset, getHeight(), indicator);
    }
}
