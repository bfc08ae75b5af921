/*
 * Supplies ViewPager pages for a looping banner. It reports an effectively unbounded page count
 * and folds each position onto the item list by modulo. Each page is freshly inflated, gets its
 * image from Glide, carries its item as a tag and shares one click listener. Pages are added to
 * and removed from the container directly, and the returned view serves as its own page key.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.VolatileShopResponse;

import java.util.ArrayList;

/**
 * Endless banner pager that cycles through items, inflating a new page view for each position.
 */
public class VolatileShopHeadAdapter extends PagerAdapter {
    /**
     * The list must hold at least one item before any page is created, because instantiateItem
     * divides positions by its size.
     */
    ArrayList<VolatileShopResponse.HeadBean> items = new ArrayList<>();

    Context mContext;
    public View.OnClickListener clickListener;

    /**
     * These parameters are built once in the constructor and shared by every page's image view.
     */
    RelativeLayout.LayoutParams pageLayoutParams;

    public VolatileShopHeadAdapter(Context mContext, ArrayList<VolatileShopResponse.HeadBean> items, View.OnClickListener listener) {
        // This converts 320dp to pixels using the screen density.
        int dpHeight = 320 * mContext.getResources().getDisplayMetrics().densityDpi / 160;
        // The integer math uses densityDpi. For example, 320 * 480 / 160 gives 960 pixels.
        pageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpHeight);
        this.items = items;
        this.mContext = mContext;
        this.clickListener = listener;
    }

    public void setItems(ArrayList<VolatileShopResponse.HeadBean> items) {
        // Pages that already exist keep their old item, and only pages created later read the new
        // list.
        this.items = items;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager scroll far past the list length, while instantiateItem
        // wraps positions back into range.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View object = LayoutInflater.from(mContext).inflate(R.layout.listitem_new_specialoffer_head, null);
        // With 3 items, position 7 maps to 7 % 3 = 1, the second item.
        final VolatileShopResponse.HeadBean card = items.get(position % this.items.size());
        ImageView imageView = (ImageView) object.findViewById(R.id.listitem_new_specialoffer_head_icon);
        // The tag lets the shared click listener find out which item the tapped page shows.
        object.setTag(card);
        loadImage(imageView, card.getImg());
        imageView.setLayoutParams(pageLayoutParams);
        object.setOnClickListener(clickListener);
        ((ViewPager) container).addView(object, 0);

        return object;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated view returned by instantiateItem is the key object, so matching is by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void loadImage(ImageView imageView, String url) {
        // centerCrop fills the 320dp-tall image view and trims any overflow.
        Glide.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .into(imageView);
    }
}
