/*
 * Binds the home list's header row: a date block, an endlessly swipeable banner pager with a dot
 * indicator, up to three featured article slots, and a button that opens the reading list with
 * category ids and names. The type-0 constructor calls findView, which builds the pager and the
 * dot row in code and adds them to the header frame; fillData then fills everything from a
 * HomeList response. fillData, the page-change listener and the adapter share the dot array and
 * the highlighted dot, so the dots are rebuilt before the new adapter is set. One click listener
 * serves the reading button and every banner image, telling them apart by view id.
 */
package com.obrera.xiaorizi.ui.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.TodayReadActivity;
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

/**
 * The constructor taking a type looks up views only when type is 0, and fillData likewise acts
 * only for type 0.
 */
public class NewHomeHeaderViewHoder extends HomeListItemViewHolder {

    /**
     * Created in code by findView rather than inflated from the layout; holds the banner pages.
     */
    CHomeViewPager pager;
    LinearLayout point;
    /**
     * Virtual page index of the banner pager: it starts at count * 100 and is updated on each page
     * selection.
     */
    private int currentItem = 0;
    /**
     * One indicator dot per banner, rebuilt by fillData; its length is the modulus onPageSelected
     * uses to map a virtual page back to a dot.
     */
    ImageView[] points;
    /**
     * The dot currently drawn as selected, so the next selection only has to reset this one dot
     * instead of all of them.
     */
    ImageView oldView;
    ViewPageAdapter vpa;

    public NewHomeHeaderViewHoder(View view, boolean isItem) {
        super(view, isItem, null);
    }

    /**
     * mContext must be set before findView runs, because findView reads display metrics from it
     * and builds views with it.
     */
    public NewHomeHeaderViewHoder(View view, boolean isItem, int type) {
        super(view, isItem, type);
        mContext = view.getContext();
        if(type == 0){findView(view);}
    }

    LinearLayout item_dates;
    TextView listitem_home_date;
    TextView listitem_home_month;
    TextView listitem_home_text;
    TextView today_read;
    TextView text_num;
    /**
     * Shared formatters: sdf parses the day's date, sdf_mm tests for September, sdf_2 gives the
     * two-digit day and sdf_1 the English short month name.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdf_mm = new SimpleDateFormat("MM");
    static SimpleDateFormat sdf_2 = new SimpleDateFormat("dd");
    static SimpleDateFormat sdf_1 = new SimpleDateFormat("MMM",Locale.ENGLISH);
/**
 * Three parallel sets of views, one per featured article slot, filled from index 0, 1 and 2 of the
 * selected article list.
 */
RelativeLayout essay_lin1,essay_lin2,essay_lin3;
    ImageView essay_pic1,essay_pic2,essay_pic3;
    TextView essay_title1,essay_title2,essay_title3;
    TextView essay_tag1,essay_tag2,essay_tag3;
    TextView essay_see1,essay_see2,essay_see3;
    View head_line1,head_line2,head_line3;
    /**
     * Reading button; fillData stores the category arrays on it as tags, and picclick reads them
     * back.
     */
    RelativeLayout readclick;

    @Override
    public void findView(View view) {
        item_dates = (LinearLayout) view.findViewById(R.id.item_dates);
        listitem_home_date = (TextView) view.findViewById(R.id.listitem_home_date);
        listitem_home_month = (TextView) view.findViewById(R.id.listitem_home_month);
        listitem_home_text = (TextView) view.findViewById(R.id.listitem_home_text);
        int ih = this.mContext.getResources().getDisplayMetrics().widthPixels * 60 / 320;
        int iw = (this.mContext.getResources().getDisplayMetrics().widthPixels - (DensityUtil.dp2px(mContext, 8) * 4)) / 3;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(iw, ih);

        llp.leftMargin = DensityUtil.dp2px(mContext, 8);
        llp.topMargin = DensityUtil.dp2px(mContext, 8);

        // The pager and the dot row are added to this frame in code; the dot row is added second,
        // so it is drawn over the pager, pinned 15 dp above the bottom.
        FrameLayout head = (FrameLayout) view.findViewById(R.id.xrz_head);
        pager = new CHomeViewPager(mContext);
        // Replace the pager's scroller to control the page switch duration
        try {
            // Reflection on ViewPager's private mScroller field swaps in a FixedSpeedScroller set
            // to 500 ms; if the field cannot be found or set, the exception is swallowed and the
            // pager keeps its default scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext(),
                    new DecelerateInterpolator());
            field.set(pager, scroller);
            scroller.setmDuration(500);
        } catch (Exception e) {
        }
        point = new LinearLayout(mContext);
        point.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams llp_point = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp_point.bottomMargin = DensityUtil.dp2px(mContext, 15);
        llp_point.gravity = Gravity.BOTTOM;
        // Banner height is half the screen width: a 1080 px wide screen gives 1080 * 160 / 320 =
        // 540 px.
        int h = this.mContext.getResources().getDisplayMetrics().widthPixels * 160 / 320;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        head.addView(pager, lp);
        head.addView(point, llp_point);

        essay_lin1 = (RelativeLayout) view.findViewById(R.id.essay_lin1);
        essay_lin2 = (RelativeLayout) view.findViewById(R.id.essay_lin2);
        essay_lin3 = (RelativeLayout) view.findViewById(R.id.essay_lin3);

        essay_pic1 = (ImageView) view.findViewById(R.id.essay_pic1);
        essay_pic2 = (ImageView) view.findViewById(R.id.essay_pic2);
        essay_pic3 = (ImageView) view.findViewById(R.id.essay_pic3);

        essay_title1 = (TextView) view.findViewById(R.id.essay_title1);
        essay_tag1 = (TextView) view.findViewById(R.id.essay_tag1);
        essay_see1 = (TextView) view.findViewById(R.id.essay_see1);

        essay_title2 = (TextView) view.findViewById(R.id.essay_title2);
        essay_tag2 = (TextView) view.findViewById(R.id.essay_tag2);
        essay_see2 = (TextView) view.findViewById(R.id.essay_see2);

        essay_title3 = (TextView) view.findViewById(R.id.essay_title3);
        essay_tag3 = (TextView) view.findViewById(R.id.essay_tag3);
        essay_see3 = (TextView) view.findViewById(R.id.essay_see3);

        head_line1 = view.findViewById(R.id.head_line1);
        head_line2 = view.findViewById(R.id.head_line2);
        head_line3 = view.findViewById(R.id.head_line3);
        today_read = (TextView) view.findViewById(R.id.today_read);
        readclick = (RelativeLayout) view.findViewById(R.id.read_click);
        text_num = (TextView) view.findViewById(R.id.text_num);
    }

    @Override
    public void fillData(BaseResponse baseResponse) {
        // Other holder types have no header views, so they are left untouched.
        if (type == 0) {
            if (baseResponse instanceof HomeList) {
                HomeList response = (HomeList) baseResponse;
                DayBean dayBean = response.day;
                item_dates.setTag(dayBean);
                try {
                    // The day of month is shown as two digits and the month as its English short
                    // name padded with spaces, such as " Mar. "; September is written as "Sept."
                    // instead. If parsing fails, the stack trace is printed, both views keep their
                    // old text, and the title below is still set.
                    Date date = sdf.parse(dayBean.date);
                    listitem_home_date.setText(sdf_2.format(date));
                    if (sdf_mm.format(date).equals("09")) {
                        listitem_home_month.setText("Sept.");
                    } else {
                        listitem_home_month.setText(" " + sdf_1.format(date) + ". ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listitem_home_text.setText(dayBean.title);
                // One dot per banner. The first dot is drawn selected here because the start page
                // maps to banner 0, and setCurrentItem runs before the listener is attached, so
                // onPageSelected does not highlight it.
                int count = response.head.size();
                points = new ImageView[count];
                // Clearing the old dots keeps a rebound holder from accumulating them.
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
                // With zero or one banner there is nothing to swipe between, so the indicator is
                // hidden.
                if (count <= 1) {
                    point.setVisibility(View.GONE);
                } else {
                    point.setVisibility(View.VISIBLE);
                }
                pager.setAdapter(vpa = new ViewPageAdapter(response.head));
                // Start far from zero so the endless pager can be swiped both ways
                pager.setCurrentItem(count * 100);
                // With 3 banners the pager starts at page 300, and 300 % 3 = 0 matches the dot
                // already highlighted above.
                currentItem = count * 100;
                // A new listener replaces the old one on each bind, so it always reads the freshly
                // built points array.
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private int oldPosition = 0;

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentItem = position;
                        if (oldView != null) {
                            oldView.setImageResource(R.drawable.xrz_type2);
                        }
                        // Maps the virtual page to its dot: page 301 with 3 banners lights dot 1.
                        oldView = points[position % points.length];
                        oldView.setImageResource(R.drawable.xrz_type1);
                        oldPosition = position % points.length;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // The day-number badge is shown only when the stored dayNumShow value equals "1",
                // with the stored dayNum as its text.
                if (PerfHelper.getStringData("dayNumShow").equals("1")) {
                    text_num.setVisibility(View.VISIBLE);
                    text_num.setText(PerfHelper.getStringData("dayNum"));
                } else {
                    text_num.setVisibility(View.GONE);
                }

                // Article thumbnails are 140/320 by 88/320 of the screen width, which is 472 by
                // 297 px on a 1080 px screen; one LayoutParams object is shared by all three
                // thumbnails.
                int w1=this.mContext.getResources().getDisplayMetrics().widthPixels * 140 / 320;
                int h1=this.mContext.getResources().getDisplayMetrics().widthPixels * 88 / 320;
                RelativeLayout.LayoutParams essayrlp=new RelativeLayout.LayoutParams(w1,h1);
                essayrlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                essayrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                HomeList.EssayBean essayBean = response.getArticle();
                // Slot 1 is shown when at least one article is selected, slot 2 when there are two
                // and slot 3 when there are three; a hidden slot also hides its divider line, and
                // articles past the third are not shown.
                if (essayBean.getSelected().size() > 0) {
                    head_line1.setVisibility(View.VISIBLE);
                    essay_lin1.setVisibility(View.VISIBLE);
                    essay_lin1.setTag(essayBean.getSelected().get(0));
                    essay_pic1.setLayoutParams(essayrlp);
                    loadImage(essay_pic1, essayBean.getSelected().get(0).getImg());
                    essay_title1.setText(essayBean.getSelected().get(0).getTitle());
                    // Tags "a,b" become "#a  #b  ". A blank tags value splits into one empty piece
                    // and gives "#  ", which hides the tag view.
                    String[] tags = essayBean.getSelected().get(0).getTags().split(",");
                    String tag = "";
                    for (int i = 0; i < tags.length; i++) {
                        tag = tag + "#" + tags[i] + "  ";
                    }
                    if (tag.equals("#  ")) {
                        essay_tag1.setVisibility(View.GONE);
                    } else {
                        essay_tag1.setVisibility(View.VISIBLE);
                    }
                    essay_tag1.setText(tag);
                    // A look count of 0 hides the counter; otherwise the number is shown as plain
                    // text.
                    if (essayBean.getSelected().get(0).getLook() == 0) {
                        essay_see1.setVisibility(View.GONE);
                    } else {
                        essay_see1.setVisibility(View.VISIBLE);
                    }
                    essay_see1.setText(essayBean.getSelected().get(0).getLook() + "");
                } else {
                    head_line1.setVisibility(View.GONE);
                    essay_lin1.setVisibility(View.GONE);
                }
                // Same filling as slot 1, applied to the second selected article.
                if (essayBean.getSelected().size() > 1) {
                    head_line2.setVisibility(View.VISIBLE);
                    essay_lin2.setVisibility(View.VISIBLE);
                    essay_lin2.setTag(essayBean.getSelected().get(1));
                    essay_pic2.setLayoutParams(essayrlp);
                    loadImage(essay_pic2, essayBean.getSelected().get(1).getImg());
                    essay_title2.setText(essayBean.getSelected().get(1).getTitle());
                    String[] tags = essayBean.getSelected().get(1).getTags().split(",");
                    String tag = "";
                    for (int i = 0; i < tags.length; i++) {
                        tag = tag + "#" + tags[i] + "  ";
                    }
                    if (tag.equals("#  ")) {
                        essay_tag2.setVisibility(View.GONE);
                    } else {
                        essay_tag2.setVisibility(View.VISIBLE);
                    }
                    essay_tag2.setText(tag);
                    if (essayBean.getSelected().get(1).getLook() == 0) {
                        essay_see2.setVisibility(View.GONE);
                    } else {
                        essay_see2.setVisibility(View.VISIBLE);
                    }
                    essay_see2.setText(essayBean.getSelected().get(1).getLook() + "");
                } else {
                    head_line2.setVisibility(View.GONE);
                    essay_lin2.setVisibility(View.GONE);
                }
                // Same filling as slot 1, applied to the third selected article.
                if (essayBean.getSelected().size() > 2) {
                    head_line3.setVisibility(View.VISIBLE);
                    essay_lin3.setVisibility(View.VISIBLE);
                    essay_lin3.setTag(essayBean.getSelected().get(2));
                    essay_pic3.setLayoutParams(essayrlp);
                    loadImage(essay_pic3, essayBean.getSelected().get(2).getImg());
                    essay_title3.setText(essayBean.getSelected().get(2).getTitle());
                    String[] tags = essayBean.getSelected().get(2).getTags().split(",");
                    String tag = "";
                    for (int i = 0; i < tags.length; i++) {
                        tag = tag + "#" + tags[i] + "  ";
                    }
                    if (tag.equals("#  ")) {
                        essay_tag3.setVisibility(View.GONE);
                    } else {
                        essay_tag3.setVisibility(View.VISIBLE);
                    }
                    essay_tag3.setText(tag);
                    if (essayBean.getSelected().get(2).getLook() == 0) {
                        essay_see3.setVisibility(View.GONE);
                    } else {
                        essay_see3.setVisibility(View.VISIBLE);
                    }
                    essay_see3.setText(essayBean.getSelected().get(2).getLook() + "");
                } else {
                    head_line3.setVisibility(View.GONE);
                    essay_lin3.setVisibility(View.GONE);
                }
                // Category ids and names go into two parallel arrays that share each index, with
                // ids turned into strings, and stay on the reading button's tags until a click
                // hands them to TodayReadActivity.
                String ids[]=new String[essayBean.getCategories().size()];
                String names[]=new String[essayBean.getCategories().size()];
                for(int i=0;i<essayBean.getCategories().size();i++){
                    ids[i]=essayBean.getCategories().get(i).getId()+"";
                    names[i]=essayBean.getCategories().get(i).getName();
                }
                readclick.setTag(R.id.tag_first,ids);
                readclick.setTag(R.id.tag_second,names);
                readclick.setOnClickListener(picclick);
            }
        }
    }

    /**
     * Shared by the reading button and all banner images; clicks on any other view id do nothing.
     * Both branches cast mContext to Activity to set the transition animation, so the holder must
     * be created with an Activity context.
     */
    View.OnClickListener picclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.read_click:
                    // Passes the id and name arrays that fillData stored on the clicked button.
                    Intent intent=new Intent(mContext, TodayReadActivity.class);
                    intent.putExtra("ids",(String[])v.getTag(R.id.tag_first));
                    intent.putExtra("names",(String[])v.getTag(R.id.tag_second));
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
                    break;
                case R.id.listitem_new_specialoffer_head_icon:
                    // The banner's HeadBean comes from the icon tag set in instantiateItem; its
                    // url is sent both as url and as shareurl.
                    HomeList.HeadBean homeHead = (HomeList.HeadBean) v.getTag(R.id.tag_first);
                    Intent ntent = new Intent();
                    ntent.setClass(mContext, WebInfoActivity.class);
                    ntent.putExtra("url", homeHead.getUrl());
                    ntent.putExtra("title", homeHead.getTitle());
                    ntent.putExtra("img", homeHead.getImg());
                    ntent.putExtra("id", homeHead.getId() + "");
                    ntent.putExtra("shareurl", homeHead.getUrl());
                    mContext.startActivity(ntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
                    break;
            }
        }
    };

    /**
     * Adapter for an endless banner: it reports a huge page count and maps each virtual position
     * onto the item list by modulo.
     */
    public class ViewPageAdapter extends PagerAdapter {
        List<HomeList.HeadBean> items = new ArrayList<>();
        RelativeLayout.LayoutParams llp;

        public ViewPageAdapter(List<HomeList.HeadBean> items) {
            // Each banner image gets the same half-width height as the pager itself.
            int h = NewHomeHeaderViewHoder.this.mContext.getResources().getDisplayMetrics().widthPixels * 160 / 320;
            llp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
            this.items = items;
        }

        public void setItems(List<HomeList.HeadBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {

            // A count of Integer.MAX_VALUE lets the pager scroll in both directions from the
            // starting position. An empty list gives no pages, so the modulo is never reached.
            return items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key object, so an identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A fresh page is inflated for every virtual position the pager asks for; destroyItem
            // removes it again when the pager lets it go.
            View page = LayoutInflater.from(mContext).inflate(R.layout.listitem_new_specialoffer_head, null);
            // Maps the virtual index to a banner: with 3 banners, position 302 shows item 2.
            HomeList.HeadBean item = items.get(position % items.size());
            ImageView icon = (ImageView) page.findViewById(R.id.listitem_new_specialoffer_head_icon);
            icon.setTag(R.id.tag_first, item);
            NewHomeHeaderViewHoder.this.loadImage(icon, item.getImg());
            icon.setLayoutParams(llp);
            icon.setOnClickListener(picclick);
            ((ViewPager) container).addView(page, 0);
            return page;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

    }
}
