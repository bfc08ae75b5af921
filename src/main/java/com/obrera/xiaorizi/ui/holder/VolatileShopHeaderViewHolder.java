/*
 * Extends the shop item holder to drive a paging header: a ViewPager of head entries from a
 * VolatileShopResponse, with a row of indicator dots. The constructor looks up the pager and dot
 * row only for ROOT_TYPE_SHOP, and fillData does work only for that type and that response class.
 * fillData rebuilds the dots, wires a page listener that moves the highlight, and gives the pager
 * a new adapter. oldView is shared between fillData and the listener to track which dot is lit.
 */
package com.obrera.xiaorizi.ui.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.model.entitys.BaseResponse;
import com.easemob.util.DensityUtil;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.VolatileShopResponse;
import com.obrera.xiaorizi.view.VolatileShopHeadAdapter;

import java.util.ArrayList;

public class VolatileShopHeaderViewHolder extends VolatileShopItemViewHolder {
    LinearLayout point_content;
    ViewPager viewPager;
    ImageView[] points;
    VolatileShopHeadAdapter viewPageAdapter;
    ImageView oldView;
    int count;
    public VolatileShopHeaderViewHolder(View itemView, boolean isItem, int type, View.OnClickListener clickListener) {
        super(itemView, isItem, type);
        mContext = itemView.getContext();
        this.clickListener = clickListener;
        // Because findView is overridden below, only the pager and the dot container are looked
        // up; for any other type they stay null.
        if(type==ROOT_TYPE_SHOP)
            findView(itemView);
    }
    @Override
    public void findView(View itemView){
        viewPager = (ViewPager) itemView.findViewById(R.id.home_fun_viewpage);
        point_content = (LinearLayout) itemView.findViewById(R.id.home_fun_point_content);
    }
    @Override
    public void fillData(BaseResponse baseResponse) {
        if(type==ROOT_TYPE_SHOP&&baseResponse instanceof VolatileShopResponse){
            VolatileShopResponse response = (VolatileShopResponse)baseResponse;
            count = response.getHead().size();
            points = new ImageView[count];
            point_content.removeAllViews();
            // Adds one dot per head entry, each with 5 dip of right padding; the first dot starts
            // highlighted and is remembered in oldView.
            for (int i=0;i<count;i++){
                points[i] = new ImageView(mContext);
                points[i].setImageResource(R.drawable.xrz_type2);
                points[i].setPadding(0, 0, DensityUtil.dip2px(mContext, 5), 0);
                point_content.addView(points[i]);
                if(i==0){
                    oldView = points[i];
                    oldView.setImageResource(R.drawable.xrz_type1);
                }
            }
            // With a single entry or none, the dot row is hidden.
            if (count<=1){
                point_content.setVisibility(View.GONE);
            }else {
                point_content.setVisibility(View.VISIBLE);
            }
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int oldPosition = 0;
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if(oldView!=null){
                        oldView.setImageResource(R.drawable.xrz_type2);
                    }
                    // Pager positions are mapped onto dots by modulo: with 3 entries, page 301
                    // lights dot 301 % 3 = 1.
                    oldView = points[position%points.length];
                    oldView.setImageResource(R.drawable.xrz_type1);
                    oldPosition = position%points.length;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            viewPageAdapter = new VolatileShopHeadAdapter(mContext,(ArrayList) response.getHead(),clickListener);
            viewPager.setAdapter(viewPageAdapter);
            // Starting at count*100 lands on a multiple of count, so the first page shown maps to
            // dot 0, the dot lit above.
            viewPager.setCurrentItem(count*100);
        }
    }

}
