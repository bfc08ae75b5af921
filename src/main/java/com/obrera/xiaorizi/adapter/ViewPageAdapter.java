/*
 * Supplies an image carousel that appears endless: it reports Integer.MAX_VALUE pages and maps
 * each position back onto the head items with a modulo. Each page inflates a new layout, loads the
 * item image with Glide, tags the view with its item and shares one click listener, so the
 * listener finds the clicked item through the view tag.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.FunFragmentResponse;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {

    ArrayList<FunFragmentResponse.HeadBean> items=new ArrayList<>();
    Context mContext;
    public View.OnClickListener clickListener;
    RelativeLayout.LayoutParams llph;

    public ViewPageAdapter(Context context, ArrayList<FunFragmentResponse.HeadBean> items, View.OnClickListener clickListener) {
        // The image height is derived once from the screen width and reused for every page.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Equals twice the screen width; a 1080-pixel-wide screen gives 320 * 1080 / 160 = 2160
        // pixels.
        int height = (320 * width) / 160;
        llph = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.items = items;
        mContext = context;
        this.clickListener = clickListener;
    }

    public void setItems(ArrayList<FunFragmentResponse.HeadBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reporting the largest int lets the pager scroll forward almost without end;
        // instantiateItem wraps positions onto the real list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // A fresh view is inflated for each page; nothing is recycled, and destroyItem discards
        // it.
        View vi = LayoutInflater.from(mContext).inflate(R.layout.listitem_new_specialoffer_head, null);

        // With 3 items, position 7 gives 7 % 3 = 1, the second item; an empty list makes the
        // modulo divide by zero and throw.
        final FunFragmentResponse.HeadBean item = items.get(position % items.size());
        ImageView icon = (ImageView) vi.findViewById(R.id.listitem_new_specialoffer_head_icon);
        // The tag carries the item to the shared click listener set below.
        vi.setTag(item);
        loadImage(icon, item.img);
        icon.setLayoutParams(llph);
        vi.setOnClickListener(clickListener);
        ((ViewPager) container).addView(vi, 0);

        return vi;
    }

    /**
     * The view is removed from the pager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Uses the image view's own context for Glide rather than the stored one.
     */
    public void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).centerCrop()
                .into(imageView);
    }
}
