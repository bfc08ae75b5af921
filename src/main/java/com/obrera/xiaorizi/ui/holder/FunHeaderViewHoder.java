/*
 * Binds a header row that holds a swipeable banner pager and a row of dot indicators, but only
 * when the holder is built with type 0; for other types it skips both the view lookup and the data
 * binding. The four-argument constructor stores the click listener and looks up the pager and dot
 * container. fillData then builds one dot per entry in the response's head list and highlights the
 * first. It hides the dot row for zero or one entry and attaches a page listener that moves the
 * highlight. Last, it installs an adapter fed by the same list and the stored click listener.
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
public class FunHeaderViewHoder extends FunFragmentListItemViewHoder{

    ViewPager viewPager;
    int count;
    LinearLayout point_content;
    /**
     * One indicator dot per banner entry, rebuilt on every fillData; oldView holds whichever dot
     * currently shows the selected drawable.
     */
    ImageView[] points;
    ImageView oldView;


    View.OnClickListener clickListener;

    ViewPageAdapter viewPageAdapter;


    public FunHeaderViewHoder(View convertView, boolean isItem) {
        super(convertView, isItem);

    }


    public FunHeaderViewHoder(View convertView,  boolean isItem, int type,View.OnClickListener clickListener){
        super(convertView,isItem,type);
        mContext = convertView.getContext();
        this.clickListener = clickListener;
        // Views are looked up only for type 0, which is also the only type fillData accepts, so
        // for other types the view fields stay unset.
        if(type == 0)
            findViews(convertView);

    }


    @Override
    public void findViews(View convertView){
        viewPager = (ViewPager)convertView.findViewById(R.id.home_fun_viewpage);
        point_content = (LinearLayout)convertView.findViewById(R.id.home_fun_point_content);
    }

    @Override
    public void fillData(BaseResponse item){
        if(type != 0)
            return;
        if( !(item instanceof FunFragmentResponse))
            return;
        final FunFragmentResponse head = (FunFragmentResponse)item;

        count = head.head.size();
        points = new ImageView[count];
        point_content.removeAllViews();
        for (int i = 0; i < count; i++) {
            points[i] = new ImageView(mContext);
            points[i].setImageResource(R.drawable.xrz_type2);
            points[i].setPadding(0, 0, DensityUtil.dip2px(mContext, 5), 0);
            point_content.addView(points[i]);
            if (i == 0) {
                oldView = points[i];
                oldView.setImageResource(R.drawable.xrz_type1);
            }
        }
        if(count<=1){
            point_content.setVisibility(View.GONE);
        }else{
            point_content.setVisibility(View.VISIBLE);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int oldPosition = 0;

            public void onPageSelected(int position) {

                if (oldView != null)
                    oldView.setImageResource(R.drawable.xrz_type2);
                // Page positions can run past the entry count, so the index wraps: with 3 entries,
                // page 300 lights dot 0 and page 301 lights dot 1.
                oldView = points[position % points.length];
                oldView.setImageResource(R.drawable.xrz_type1);
                oldPosition = position % points.length;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPageAdapter  = new ViewPageAdapter(mContext, (ArrayList) head.head,clickListener);
        viewPager.setAdapter(viewPageAdapter);
        // start far from the first page so the pager can be swiped both ways
        viewPager.setCurrentItem(count * 100);

    }

}
