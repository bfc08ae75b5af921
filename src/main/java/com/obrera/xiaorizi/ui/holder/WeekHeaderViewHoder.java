/*
 * Header holder for a deprecated list that shows a swipeable ViewPager of banners with a row of
 * page-indicator dots. It reuses the list-item holder's constructor path, but its own findViews
 * looks up only the pager and the dot container. fillData(BaseResponse) builds one dot per head
 * entry and installs a page listener that moves the highlight. It then sets the adapter and jumps
 * to a high starting page so the user can swipe both ways.
 */
package com.obrera.xiaorizi.ui.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.model.entitys.BaseResponse;
import com.easemob.util.DensityUtil;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.FunFragmentResponse;
import com.obrera.xiaorizi.adapter.ViewPageAdapter;

import java.util.ArrayList;

@Deprecated
public class WeekHeaderViewHoder extends WeekFragmentListItemViewHoder {
    ViewPager viewPager;
    LinearLayout point_content;
    ViewPageAdapter viewPageAdapter;
    ImageView[] points;
    ImageView oldView;
    int count;
    View.OnClickListener clickListener;

    public WeekHeaderViewHoder(View view, boolean isItem) {
        super(view, isItem);
    }

    /**
     * Views are looked up only for id 0, and fillData also acts only when type is 0.
     */
    public WeekHeaderViewHoder(View view, boolean isItem, int id, View.OnClickListener listener) {
        super(view, isItem, id);
        mContext = view.getContext();
        clickListener = listener;
        if (id == 0) {
            findViews(view);
        }
    }

    @Override
    public void findViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.home_fun_viewpage);
        point_content = (LinearLayout) view.findViewById(R.id.home_fun_point_content);
    }

    @Override
    public void fillData(BaseResponse baseResponse) {
        if (type == 0) {
            if (baseResponse instanceof FunFragmentResponse) {
                FunFragmentResponse response = (FunFragmentResponse) baseResponse;
                // One dot is created per banner. The container is cleared first so a rebind does
                // not stack the old dots.
                count = response.head.size();
                points = new ImageView[count];
                point_content.removeAllViews();
                for (int i = 0; i < count; i++) {
                    points[i] = new ImageView(mContext);
                    points[i].setImageResource(R.drawable.xrz_type2);
                    points[i].setPadding(0, 0, DensityUtil.dip2px(mContext, 5), 0);
                    point_content.addView(points[i]);
                    // The first dot starts highlighted, and oldView remembers it so the listener
                    // can unhighlight it later.
                    if (i == 0) {
                        oldView = points[i];
                        oldView.setImageResource(R.drawable.xrz_type1);
                    }
                }
                // A single banner, or none, hides the dot row.
                if (count <= 1) {
                    point_content.setVisibility(View.GONE);
                } else {
                    point_content.setVisibility(View.VISIBLE);
                }
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    private int oldPosition = 0;

                    public void onPageSelected(int position) {
                        if (oldView != null) {
                            oldView
                                    .setImageResource(R.drawable.xrz_type2);
                        }
                        // The page position is reduced modulo the dot count, so a large position
                        // still maps to a dot. For example, page 301 with 3 dots selects dot 1.
                        oldView = points[position % points.length];
                        oldView
                                .setImageResource(R.drawable.xrz_type1);
                        oldPosition = position % points.length;
                    }

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    public void onPageScrollStateChanged(int state) {
                    }
                });
                viewPager.setAdapter(viewPageAdapter = new ViewPageAdapter(mContext, (ArrayList) response.head, clickListener));
                // Starts at count × 100, which is a multiple of count and so lines up with dot 0.
                // For example, with 3 banners the pager starts on page 300, and 300 % 3 = 0.
                viewPager.setCurrentItem(count * 100);
            }
        }
    }
}
