/*
 * Extends the library strip by recolouring tab titles. markSelected runs when the colour is set,
 * after every data change and on each page selection. It paints the current page's TextView with
 * the selected colour and the other tabs with the strip's normal text colour. Nothing is
 * recoloured until both setSelectedTextColor and setViewPager have been called.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * com.astuetz.PagerSlidingTabStrip with a text colour for the selected tab.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    private int selectedTextColor;
    private boolean hasSelectedColor;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        hasSelectedColor = true;
        markSelected();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        markSelected();
    }

    private void markSelected() {
        if (!hasSelectedColor || pager == null || getChildCount() == 0) return;
        // Tabs are taken to be the children of the strip's first child; tabs that are not
        // TextViews are left as they are.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == pager.getCurrentItem() ? selectedTextColor : getTextColor());
            }
        }
    }
}
