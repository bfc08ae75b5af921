/*
 * Banner built in code: a full-size ViewPager with a row of dots pinned to the bottom. setViewUrls
 * copies the URL list, installs a fresh adapter whose pages are image views loaded through Glide,
 * rebuilds the dots and marks the first one. The pager's page listener then moves the white dot to
 * each selected page. urls is shared by the adapter and the dot code, and only setViewUrls changes
 * it.
 */
package com.obrera.xiaorizi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture banner: one page per URL, a row of dots for the current page, and a click listener
 * that gets the page's index.
 */
public class BannerLayout extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * This is the view's own copy of the URLs, so later changes to the caller's list do not reach
     * the adapter.
     */
    private final List<String> urls = new ArrayList<String>();
    /**
     * Read at click time, so a listener set after the pages exist still receives clicks.
     */
    private OnBannerItemClickListener listener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = DensityUtil.dp2px(context, 10);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void setViewUrls(List<String> list) {
        urls.clear();
        if (list != null) urls.addAll(list);
        // A new adapter is installed on every call, so pages are rebuilt from the new list.
        pager.setAdapter(new Adapter());
        dots.removeAllViews();
        int size = DensityUtil.dp2px(getContext(), 6);
        // The size check sits in the loop condition, so one picture or none gets no dots. Three
        // URLs add three 6dp dots, each with 3dp margins on both sides.
        for (int i = 0; urls.size() > 1 && i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            dots.addView(dot, lp);
        }
        // With no dots, markDot's loop has nothing to mark, so this call has no effect for empty
        // or single lists.
        markDot(0);
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Dots that are not selected are white at half alpha (0x80).
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page is loaded from its URL when the pager creates it.
            Glide.with(container.getContext()).load(urls.get(position)).into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final from instantiateItem, so the listener gets
                    // this page's index.
                    if (listener != null) listener.onItemClick(position);
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed when the pager drops them, and each is created and loaded again
            // when it comes back.
            container.removeView((View) object);
        }
    }
}
