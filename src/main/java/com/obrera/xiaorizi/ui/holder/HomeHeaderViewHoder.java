/*
 * Renders the top of the home list: a date block with the day's title, reminder text and badges
 * driven by stored preference flags, a row of three equally sized click areas, and an endlessly
 * swiping banner pager with dot indicators. The type constructor builds views only for
 * ROOT_TYPE_SHOP, creating the pager and the dot row in code and adding them to the head frame.
 * fillData, also limited to that type and to HomeList input, fills the date and flags, rebuilds
 * the dots and installs the inner adapter. The adapter and picclick share each banner's entry
 * through the tag_first tag.
 */
package com.obrera.xiaorizi.ui.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.entitys.DayBean;
import com.obrera.xiaorizi.actor.entitys.HomeList;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.view.CHomeViewPager;
import com.obrera.xiaorizi.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeHeaderViewHoder extends HomeListItemViewHolder {


    /**
     * Shared by all instances: sdf parses the incoming date, sdf_2 and sdf_mm give the two-digit
     * day and month, and sdf_1 gives the English short month name.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
    static SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
    static SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM", Locale.ENGLISH);
    CHomeViewPager pager;
    LinearLayout point;
    ImageView[] points;
    ImageView oldView;
    ImageView c1, c2, c3;
    RelativeLayout item_dates;
    TextView listitem_home_date, listitem_home_month, listitem_home_text, listitem_home_text_tixing;


    public HomeHeaderViewHoder(View convertView, boolean isItem) {
        super(convertView, isItem, null);
    }

    public HomeHeaderViewHoder(View convertView, boolean isItem, int type) {
        super(convertView, isItem, type);
        mContext = convertView.getContext();
        if (type == ROOT_TYPE_SHOP)
            findView(convertView);
    }

    @Override
    public void findView(View view) {
        item_dates = (RelativeLayout) view.findViewById(R.id.item_dates);
        listitem_home_date = (TextView) view.findViewById(R.id.listitem_home_date);
        listitem_home_month = (TextView) view.findViewById(R.id.listitem_home_month);
        listitem_home_text = (TextView) view.findViewById(R.id.listitem_home_text);
        // Both sizes scale with screen width: ih is 60/320 of it, and iw splits what remains after
        // four 8dp margins into three equal cells; on a 1080px-wide screen at 3x density, ih is
        // 202 and iw is (1080 - 96) / 3 = 328.
        int ih = 60 * mContext.getResources().getDisplayMetrics().widthPixels / 320;
        int iw = (mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 8) * 4) / 3;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(iw, ih);
        llp.leftMargin = DensityUtil.dp2px(mContext, 8);
        llp.topMargin = DensityUtil.dp2px(mContext, 8);
        view.findViewById(R.id.xrz_click1).setLayoutParams(llp);
        view.findViewById(R.id.xrz_click2).setLayoutParams(llp);
        view.findViewById(R.id.xrz_click3).setLayoutParams(llp);

        listitem_home_text_tixing = (TextView) view.findViewById(R.id.listitem_home_text_tixing);

        c1 = (ImageView) view.findViewById(R.id.c1);

        c2 = (ImageView) view.findViewById(R.id.c2);


        c3 = (ImageView) view.findViewById(R.id.c3);

        FrameLayout head = (FrameLayout) view.findViewById(R.id.xrz_head);

        pager = new CHomeViewPager(mContext);

        // swap the pager's private scroller for one with a fixed page-change duration
        try {
            // If the field lookup or assignment throws, the empty catch leaves the pager with its
            // default scroller and the setmDuration call is skipped.
            Field mField = ViewPager.class.getDeclaredField ("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller
                    (pager.getContext(),
                            new DecelerateInterpolator());
            mField.set(pager,mScroller);
            mScroller.setmDuration(500);
        } catch (Exception e) {

        }
        point = new LinearLayout(mContext);
        point.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams llp_point = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp_point.bottomMargin = DensityUtil.dp2px(mContext, 15);
        llp_point.gravity = Gravity.BOTTOM;
        // The pager is half the screen width tall, 540px on a 1080px-wide screen, the same height
        // the adapter gives each banner image; the dot row overlays its bottom edge with a 15dp
        // margin.
        int h = 160 * mContext.getResources().getDisplayMetrics().widthPixels / 320;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, h);
        head.addView(pager, lp);
        head.addView(point, llp_point);


    }

    @Override
    public void fillData(BaseResponse item) {
        if (type != ROOT_TYPE_SHOP)
            return;
        if (!(item instanceof HomeList))
            return;
        HomeList head = (HomeList) item;

        DayBean dayBean = head.day;
        item_dates.setTag(dayBean);
        try {
            Date date = sdf.parse(dayBean.date);
            listitem_home_date.setText(sdf_2.format(date));
            // The English short month for September is "Sep", so it is replaced with "Sept.";
            // every other month is padded with spaces and a trailing dot, such as " Mar. ". A date
            // that fails to parse leaves both texts as the previous bind set them.
            if (sdf_mm.format(date).equals("09")) {
                listitem_home_month.setText("Sept.");
            } else {
                listitem_home_month.setText(" " + sdf_1.format(date) + ". ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reminder text, c2 and c3 are shown only when their PerfHelper flag is exactly the
        // string "1"; any other value hides them.
        if (PerfHelper.getStringData("dayNumShow").equals("1")) {
            listitem_home_text_tixing.setVisibility(View.VISIBLE);
            listitem_home_text_tixing.setText(PerfHelper.getStringData("dayNum"));
        } else {
            listitem_home_text_tixing.setVisibility(View.GONE);
        }
        if (PerfHelper.getStringData("c2Show").equals("1")) {
            c2.setVisibility(View.VISIBLE);
        } else {
            c2.setVisibility(View.GONE);
        }
        if (PerfHelper.getStringData("c3Show").equals("1")) {
            c3.setVisibility(View.VISIBLE);
        } else {
            c3.setVisibility(View.GONE);
        }

        listitem_home_text.setText(dayBean.title);

        final int count = head.head.size();
        // The dot row is cleared and refilled on each bind so its length equals the banner count,
        // with the first dot preselected to match the start page chosen below.
        points = new ImageView[count];
        point.removeAllViews();
        for (int i = 0; i < count; i++) {
            points[i] = new ImageView(mContext);
            points[i].setImageResource(R.drawable.xrz_type2);
            points[i].setPadding(0, 0, DensityUtil.dp2px(mContext, 5), 0);
            point.addView(points[i]);
            if (i == 0) {
                oldView = points[i];
                oldView.setImageResource(R.drawable.xrz_type1);
            }
        }
        if(count<=1) {
            point.setVisibility(View.GONE);
        }else{
            point.setVisibility(View.VISIBLE);
        }
        // The old listener is detached first so that the adapter swap and the jump to the start
        // page cannot reach a listener that still holds the previous count and dot array.
        pager.setOnPageChangeListener(null);
        pager.setAdapter(vpa = new ViewPageAdapter(head.head));

        // Starting at count * 100 leaves room to swipe left, and because it is a multiple of count
        // the first banner and the first dot line up: with 3 banners the pager opens on page 300,
        // and 300 % 3 = 0.
        pager.setCurrentItem(count * 100);

        currentItem = count * 100;

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private int oldPosition = 0;

            public void onPageSelected(int position) {
                currentItem = position;
                if (oldView != null)
                    oldView.setImageResource(R.drawable.xrz_type2);
                oldView = points[position % count];
                oldView.setImageResource(R.drawable.xrz_type1);
                oldPosition = position % count;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }


    ViewPageAdapter vpa;
    private int currentItem = 0;

    /**
     * Adapter behind the endless banner: it reports a huge page count and maps each position back
     * into its list by modulo.
     */
    public class ViewPageAdapter extends PagerAdapter {
        List<HomeList.HeadBean> items = new ArrayList<>();
        RelativeLayout.LayoutParams llp;



        public ViewPageAdapter(List<HomeList.HeadBean> items) {
            int h = 160 * mContext.getResources().getDisplayMetrics().widthPixels / 320;
            llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            this.items = items;
        }
        public void setItems(List<HomeList.HeadBean> items) {
            this.items = items;
        }
        public int getCount() {
            // An empty list yields zero pages; otherwise Integer.MAX_VALUE, so the user can swipe
            // in either direction from the start page with no practical end.
            return items.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        /**
         * instantiateItem returns the inflated view itself as the page key, so an identity check
         * is enough.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        /**
         * Removes the page from the pager.
         */
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }


        public Object instantiateItem(View arg0, int arg1) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_new_specialoffer_head, null);
            // The position wraps into the list: with 3 entries, page 301 shows entry 1. The entry
            // is stored under tag_first so picclick can recover it without knowing the position.
            final HomeList.HeadBean item = items.get((arg1 % (items.size())));

            ImageView icon = (ImageView) convertView.findViewById(R.id.listitem_new_specialoffer_head_icon);
            icon.setTag(R.id.tag_first, item);
            loadImage(icon, item.img);
            icon.setLayoutParams(llp);

            icon.setOnClickListener(picclick);

            ((ViewPager) arg0).addView(convertView, 0);
            return convertView;
        }
    }

    View.OnClickListener picclick = new View.OnClickListener() {

        public void onClick(View v) {
            // Reads the entry attached in instantiateItem and passes its URL (also as the share
            // URL), title, image and id as string extras. The transition call casts the context,
            // so the holder must come from views of an Activity.
            HomeList.HeadBean item = (HomeList.HeadBean) v.getTag(R.id.tag_first);
            Intent intent = new Intent();
            intent.setClass(mContext, WebInfoActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("img",item.getImg());
            intent.putExtra("id",""+item.getId());
            intent.putExtra("shareurl",item.getUrl());
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
        }
    };

    View.OnClickListener thin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    int hint1 = 0;
    int hint2 = 0;
    int hint3 = 0;
    int hint4 = 0;





}
