/*
 * Fills an event detail screen from an EventArticleBean. It shows a header image pager, the title,
 * tag, capacity and address, a price text taken from the ticket list, and the first time slot
 * formatted by its type, plus grids for recommendations and facilities. The article body is markup
 * that is parsed twice: once to collect every image URL, and once to build a vertical list of text
 * and image views. findViews must run before fillData, because fillData writes into the views it
 * looks up. Tapping a body image opens ImagePagerActivity with the collected URLs. Share fields
 * are set at once, while the short URL arrives later from a background thread.
 */
package com.obrera.xiaorizi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.core.utils.HttpUtils;
import com.core.view.CTextView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.PriceBean;
import com.obrera.xiaorizi.ui.holder.FunFragmentListItemViewHoder;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.view.MyScrollView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Screen UI driven by a Presenter. Views are looked up through the inherited findViewById, and
 * images are loaded through the inherited loadImage.
 */
public class EventArticleActivityUI extends BaseUI {
    public TextView event_title;
    public TextView event_time;
    public TextView event_price;
    public TextView event_address;
    public TextView event_admits;
    public TextView event_tag;
    public ImageView category_image;
    public TextView ntylike;
    public TextView article_header_num;
    public ViewPager header;
    LinearLayout time_layout;
    public MyScrollView scroller;
    public LinearLayout article_content;
    public FrameLayout.LayoutParams vpl;
    public Drawable backgroud;
    public RelativeLayout article_title_bar;
    /**
     * One cached ImageView per header image. fillData sizes this array before setting the adapter,
     * and the adapter takes its page count from its length.
     */
    ImageView[] pages;
    public ImageView nback;
    public ImageView nlike;
    public ImageView nshare;
    LinearLayout mLLrecommend, mLLmating, to_go_;
    /**
     * Every body image URL in document order. getUrls fills it, and each body image click handler
     * reads it.
     */
    List<String> imageUrls;
    /**
     * Set from outside this class. The scroller forwards its touches here only while it is
     * non-null.
     */
    public GestureDetector gestureDetector;

    /**
     * Only timesdf (parsing), ssdf_4 (month-day output) and ssdf_5 (hour:minute parse and output)
     * are used by fillData.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
    SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");
    SimpleDateFormat ssdf_4 = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat ssdf_5 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Share data. getWeiboUrl sets title, icon, name and shareurl at once; url_ is written later
     * by its background thread and stays null until then.
     */
    public String icon, title, name, shareurl, url_;
    public String BusinessID = ""; //商家ID
    /**
     * Set to "strong" when readXML meets a <strong> start tag, and cleared by the next
     * non-whitespace text, which it marks as bold-styled.
     */
    String p_tag = "";
    View article_option_like_content, article_option_buy_content;
    public String flag;

    public EventArticleActivityUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        // Inflated with a null root, so the layout's own root attributes decide its size.
        return LayoutInflater.from(mContext).inflate(R.layout.activity_aritcleevent, null);
    }

    @Override
    public void findViews() {
        event_tag = (TextView) findViewById(R.id.event_tag);
        event_price = (TextView) findViewById(R.id.event_price);
        scroller = (MyScrollView) findViewById(R.id.main_layout);

        article_title_bar = (RelativeLayout) findViewById(R.id.article_title_bar);
        backgroud = mContext.getResources().getDrawable(R.drawable.color_action_bar_bg);

        article_header_num = (TextView) findViewById(R.id.article_header_num);
        article_content = (LinearLayout) findViewById(R.id.article_content);
        nback = (ImageView) findViewById(R.id.nback);
        nlike = (ImageView) findViewById(R.id.nlike);
        nshare = (ImageView) findViewById(R.id.nshare);

        header = (ViewPager) findViewById(R.id.header);
        // The header is 192/320 of the screen width tall. For example, 1080 px wide gives
        // 1080*192/320 = 648 px. Multiplying first keeps integer division from truncating the
        // ratio to zero.
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 192 / 320;
        vpl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        header.setLayoutParams(vpl);

        event_title = (TextView) findViewById(R.id.event_title);
        event_time = (TextView) findViewById(R.id.event_time1);
        event_address = (TextView) findViewById(R.id.event_address);

        ntylike = (TextView) findViewById(R.id.ntylike);

        event_admits = (TextView) findViewById(R.id.event_admits);

        to_go_ = (LinearLayout) findViewById(R.id.to_go_);

        mLLrecommend = (LinearLayout) findViewById(R.id.ll_recommend);
        mLLmating = (LinearLayout) findViewById(R.id.ll_mating);

        //分类图片
        category_image = (ImageView) findViewById(R.id.category_image);

        // The listener only observes touches for gestureDetector. Returning false lets the scroll
        // view still handle the event and scroll normally.
        scroller.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null)
                    gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        article_option_like_content = findViewById(R.id.article_option_like_content);
        article_option_buy_content = findViewById(R.id.article_option_buy_content);
    }

    @Override
    public void addListeners() {

    }

    /**
     * Binds one article to the views. Nothing happens for null data; otherwise data.getBusiness(),
     * getImgs(), getCategory() and getTickets() must be non-null.
     */
    public void fillData(EventArticleBean data, boolean isItem) {
        if (data != null) {
            BusinessID = data.getBusiness().getId() + "";
            int count = data.getImgs().size();
            // The array must exist before the adapter is set, because ViewPageAdapter.getCount
            // reads pages.length.
            pages = new ImageView[count];
            header.setAdapter(new ViewPageAdapter(data.getImgs()));
            // The counter is hidden when there are zero or one images, but its text is still set
            // to "1/count".
            if (count <= 1) {
                article_header_num.setVisibility(View.GONE);
            } else {
                article_header_num.setVisibility(View.VISIBLE);
            }
            article_header_num.setText("1/" + count);
            header.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is zero-based, so selecting the third of five pages shows "3/5".
                    article_header_num.setText((position + 1) + "/" + count);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Share fields are filled here, before the rest of the binding.
            getWeiboUrl(data);
            //赋值
            addRecommendView(data.getRecommand());
            addMatingView(data.getMating());

            event_title.setText(data.getTitle());
            event_tag.setText("#" + data.getTag());
            // The capacity line is written only for a positive admits value; otherwise
            // event_admits keeps its layout text.
            if (data.getAdmits() > 0)
                event_admits.setText(data.getCategory().getName() + "·可容纳" + data.getAdmits() + "人");
            if (data.getCategory().getPath() != null && !data.getCategory().getPath().isEmpty()) {
                loadImage(category_image, data.getCategory().getPath());
            }
            event_address.setText(data.getAddress());
            // When tickets exist, the buy panel replaces the like panel. Without tickets neither
            // panel's visibility is touched; only to_go_ is hidden.
            if (data.getTickets().size() != 0) {
                article_option_like_content.setVisibility(View.GONE);
                article_option_buy_content.setVisibility(View.VISIBLE);
                // The first ticket seeds both bounds, and later ones widen them. For prices 30, 10
                // and 50 the result is min 10 and max 50, shown as a range.
                double min = 0;
                double max = 0;
                for (int i = 0; i < data.getTickets().size(); i++) {//取最低与最高票价
                    if (i == 0) {
                        min = data.getTickets().get(i).getPrice();
                        max = data.getTickets().get(i).getPrice();
                    } else {
                        if (max < data.getTickets().get(i).getPrice()) {
                            max = data.getTickets().get(i).getPrice();
                        }
                        if (min > data.getTickets().get(i).getPrice()) {
                            min = data.getTickets().get(i).getPrice();
                        }

                    }
                }
                // Both bounds are zero only when every ticket costs 0. In that case the price
                // shows "暂无", the same text used when there are no tickets.
                if (min == 0 && max == 0) {
                    event_price.setText("暂无");
                } else {
                    // Different bounds give a range formatted with OrderActivityUI.df. Equal
                    // bounds give one price, followed by "/unit" when the first ticket has a
                    // non-empty unit.
                    if (min != max) {
                        event_price.setText("\u00a5" + OrderActivityUI.df.format(min) + " - " + OrderActivityUI.df.format(max));
                    } else {
                        List<PriceBean> priceBeanList = data.getTickets();
                        if (priceBeanList == null || priceBeanList.size() <= 0
                                || priceBeanList.get(0).getUnit() == null
                                || priceBeanList.get(0).getUnit().isEmpty()) {
                            event_price.setText("\u00a5" + OrderActivityUI.df.format(min));//单个
                        } else {
                            event_price.setText("\u00a5" + OrderActivityUI.df.format(min) + "/" + priceBeanList.get(0).getUnit());//单个
                        }
                    }
                }
            } else {
                to_go_.setVisibility(View.GONE);
                event_price.setText("暂无");
            }


            //只显示第一个时间段
            if (data.getDate() != null) {
                // Only the first entry of time_list is shown. A parse failure in any branch is
                // caught by the empty catch, and event_time keeps its previous text.
                String start_date = data.getDate().getTime_list().get(0).getStart_date();
                String start_time = data.getDate().getTime_list().get(0).getStart_time();
                String end_time = data.getDate().getTime_list().get(0).getEnd_time();
                String end_date = data.getDate().getTime_list().get(0).getEnd_date();
                try {
                    // The single-day type shows the start date with a time range. If start and end
                    // format to the same hour:minute, it shows the day with "(全天)" instead; for
                    // example, 14:00 and 16:00 give "<month-day> 14:00 - 16:00".
                    if (data.getDate().getTime_type() == 0) {    //单次
                        Date date = timesdf.parse(start_date);
                        Date date1 = ssdf_5.parse(start_time);
                        Date date2 = ssdf_5.parse(end_time);
                        //开始与结束时分相同时显示全天
                        if (!ssdf_5.format(date1).equals(ssdf_5.format(date2))) {
                            event_time.setText(ssdf_4.format(date) + " " + ssdf_5.format(date1) + " - " + ssdf_5.format(date2));
                        } else {
                            event_time.setText(ssdf_4.format(date) + "(全天)");
                        }
                    } else if (data.getDate().getTime_type() == 1) {
                        // A date range followed by one daily time range.
                        Date date = timesdf.parse(start_date);
                        Date date1 = timesdf.parse(end_date);
                        Date date2 = ssdf_5.parse(start_time);
                        Date date3 = ssdf_5.parse(end_time);
                        event_time.setText(ssdf_4.format(date) + "-" + ssdf_4.format(date1) + " " + ssdf_5.format(date2) + " - " + ssdf_5.format(date3));
                    } else if (data.getDate().getTime_type() == 2) {
                        // The start date with its time, then the end date with its time.
                        Date date = timesdf.parse(start_date);
                        Date date1 = timesdf.parse(end_date);
                        Date date2 = ssdf_5.parse(start_time);
                        Date date3 = ssdf_5.parse(end_time);
                        event_time.setText(ssdf_4.format(date) + " " + ssdf_5.format(date2) + " - " + ssdf_4.format(date1) + " - " + ssdf_5.format(date3));
                    } else if (data.getDate().getTime_type() == 3) {    //每周
                        // The weekly type reads comma-separated weekdays and maps each through
                        // FunFragmentListItemViewHoder.getWords into a comma-joined list. The time
                        // range is dropped when start and end times match.
                        String day = data.getDate().getTime_list().get(0).getWeekdays();
                        String[] days = day.split(",");
                        String time = "";
                        for (int i = 0; i < days.length; i++) {
                            time = time + FunFragmentListItemViewHoder.getWords(days[i]) + ",";
                        }
                        // Each loop pass appends a comma, and split always yields at least one
                        // element, so there is always a trailing comma to remove here.
                        time = time.substring(0, time.length() - 1);
                        Date date1 = ssdf_5.parse(start_time);
                        Date date2 = ssdf_5.parse(end_time);
                        Date date3 = timesdf.parse(start_date);
                        Date date4 = timesdf.parse(end_date);
                        //开始与结束时分相同时不显示时分
                        if (!ssdf_5.format(date1).equals(ssdf_5.format(date2))) {
                            event_time.setText(ssdf_4.format(date3) + "-" + ssdf_4.format(date4) + " 每周" + time + " " + ssdf_5.format(date1) + " - " + ssdf_5.format(date2));
                        } else {
                            event_time.setText(ssdf_4.format(date3) + "-" + ssdf_4.format(date4) + " 每周" + time);
                        }
                    } else if (data.getDate().getTime_type() == 4) {
                        // end_date is parsed, so a malformed value still falls into the catch.
                        // Only the start date and the time range are shown.
                        Date date1 = timesdf.parse(start_date);
                        Date date2 = timesdf.parse(end_date);
                        Date date3 = ssdf_5.parse(start_time);
                        Date date4 = ssdf_5.parse(end_time);
                        event_time.setText(ssdf_4.format(date1) + " " + ssdf_5.format(date3) + "-" + ssdf_5.format(date4));
                    }
                } catch (Exception e) {

                }

            } else {
                // With no date object at all, the text is "每天".
                event_time.setText("每天");
            }


            // The container is emptied and looked up again from the root, so a repeat call never
            // stacks two bodies.
            article_content.removeAllViews();
            article_content = (LinearLayout) findViewById(R.id.article_content);
            // The body is parsed and built only on the first call. Later calls re-add the same
            // time_layout, built from the first article's content.
            if (time_layout == null) {
                time_layout = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.activity_aedetail, null);
                LinearLayout article_new_content = (LinearLayout) time_layout.findViewById(R.id.article_new_content);
                // Each parse reads its stream to the end and closes it, so getUrls and readXML
                // each get their own stream. getUrls runs first so that imageUrls holds every image URL
                // before any image view can be clicked.
                ByteArrayInputStream bais = new ByteArrayInputStream(data.getContent().getBytes());
                getUrls(bais);
                ByteArrayInputStream baiss = new ByteArrayInputStream(data.getContent().getBytes());
                readXML(baiss, article_new_content);
            }
            // The content view is added back to the container whether it was just built or kept
            // from an earlier call.
            article_content.addView(time_layout);
        }
    }

    /**
     * Lays out recommendation strings three per row, shortest first. The sort reorders the
     * caller's list in place. For example, 7 items make rows starting at 0, 3 and 6, and the last
     * row fills only its first slot.
     */
    private void addRecommendView(List<String> recommand) {
        if (recommand == null || recommand.size() <= 0) {
            mLLrecommend.setVisibility(View.GONE);
            return;
        }
        //按字数排序
        Collections.sort(recommand, new Comparator<String>() {
            // Orders strings by ascending length. Collections.sort is stable, so strings of equal
            // length keep their relative order.
            public int compare(String arg0, String arg1) {
                int hits0 = arg0.length();
                int hits1 = arg1.length();
                if (hits1 < hits0) {
                    return 1;
                } else if (hits1 == hits0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        for (int i = 0; i < recommand.size(); i += 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend, null);
            TextView tv1 = (TextView) view.findViewById(R.id.text1);
            TextView tv2 = (TextView) view.findViewById(R.id.text2);
            TextView tv3 = (TextView) view.findViewById(R.id.text3);
            tv1.setText("·" + recommand.get(i));
            if (i + 1 < recommand.size()) {
                tv2.setText("·" + recommand.get(i + 1));
            }
            if (i + 2 < recommand.size()) {
                tv3.setText("·" + recommand.get(i + 2));
            }
            mLLrecommend.addView(view);
        }
    }

    /**
     * Lays out facility strings four per row, each with an icon chosen by setDrawableLeft. For
     * example, 5 items make two rows; slots with no item keep the layout's default text and image.
     */
    private void addMatingView(List<String> mating) {
        if (mating == null || mating.size() <= 0) {
            mLLmating.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < mating.size(); i += 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mating, null);
            TextView tv1 = (TextView) view.findViewById(R.id.text1);
            TextView tv2 = (TextView) view.findViewById(R.id.text2);
            TextView tv3 = (TextView) view.findViewById(R.id.text3);
            TextView tv4 = (TextView) view.findViewById(R.id.text4);
            ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
            ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
            ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
            ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
            tv1.setText(mating.get(i));
            setDrawableLeft(iv1, mating.get(i));
            if (i + 1 < mating.size()) {
                tv2.setText(mating.get(i + 1));
                setDrawableLeft(iv2, mating.get(i + 1));
            }
            if (i + 2 < mating.size()) {
                tv3.setText(mating.get(i + 2));
                setDrawableLeft(iv3, mating.get(i + 2));
            }
            if (i + 3 < mating.size()) {
                tv4.setText(mating.get(i + 3));
                setDrawableLeft(iv4, mating.get(i + 3));
            }
            mLLmating.addView(view);
        }
    }

    /**
     * Picks the facility icon by the first matching rule, so order matters. Any text containing
     * "wi" or "Wi" gets the wifi icon before the exact matches are tried. 电源 and 卫生间 match as
     * substrings, and anything else gets the default icon. s must be non-null, since contains is
     * called on it.
     */
    private void setDrawableLeft(ImageView iv, String s) {
        if ("wifi".equalsIgnoreCase(s) || s.contains("wi") || s.contains("Wi")) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi));
        } else if ("桌子".equalsIgnoreCase(s)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.desk));
        } else if ("椅子".equalsIgnoreCase(s)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.chair));
        } else if ("投影".equalsIgnoreCase(s)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.touying));
        } else if ("纸笔".equalsIgnoreCase(s)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pen));
        } else if ("空调".equalsIgnoreCase(s)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.air_conditioner));
        } else if ("茶具".equalsIgnoreCase(s)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tea_set));
        } else if ("音响".equalsIgnoreCase(s) || "音箱".equalsIgnoreCase(s)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sound));
        } else if (s.contains("电源")) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.power));
        } else if (s.contains("卫生间")) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wc));
        } else {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mating_def));
        }
    }

    /**
     * Collects the src of every <img> in document order into imageUrls. That order defines the indexes
     * passed to the image viewer. START_DOCUMENT replaces the list on each call.
     */
    public void getUrls(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        imageUrls = new ArrayList<String>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                imageUrls.add(src);
                            }
                            // Advances one extra event past an img start tag before the loop's own
                            // next(). For an empty <img/> the skipped event is its end tag.
                            parser.next();
                        }
                        break;
                }
                eventType = parser.next();
            }
            // Closed only on success; an exception jumps to the catch and leaves imageUrls with
            // whatever was gathered so far.
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the body markup into child views of article_new_content, in document order. h2 and img
     * add a view at their start tag, strong only sets a flag, and the tags p, h2, img and strong
     * are the only ones acted on. Text inside any tag other than h2 becomes a paragraph through
     * the TEXT case.
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        XmlPullParser parser = Xml.newPullParser();
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // One map is reused for every view. Clearing it keeps the keys of a
                        // previous img or strong from leaking into the next item.
                        params.clear();
                        if (!name.equalsIgnoreCase("p")) {
                            if (name.equalsIgnoreCase("h2")) {
                                params.put("tag", "h2");
                                // nextText consumes the heading's text and its end tag, so that
                                // text is not seen again as a TEXT event.
                                params.put("txt", parser.nextText());
                                article_new_content.addView(getLayoutItem(params, mContext));
                            } else {
                                if (name.equalsIgnoreCase("img")) {
                                    params.put("tag", "img");
                                    params.put("src", parser.getAttributeValue(null, "src"));
                                    params.put("height", parser.getAttributeValue(null, "height"));
                                    params.put("width", parser.getAttributeValue(null, "width"));
                                    article_new_content.addView(getLayoutItem(params, mContext));
                                } else if (name.equalsIgnoreCase("strong")) {
                                    // Only the next non-whitespace text after this tag is styled
                                    // as strong, even if it lies outside the <strong> element.
                                    p_tag = "strong";
                                }
                            }
                        }

                        break;
                    // Every TEXT event becomes its own paragraph view, except whitespace-only
                    // text between tags. Text inside <p> arrives here, because the <p> tag
                    // itself adds no view.
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag", "p");
                        // The flag is consumed here, so exactly one text view gets the strong
                        // style per <strong> tag seen.
                        if(!"".equals(p_tag)){
                            params.put("strong", "true");
                            p_tag = "";
                        }
                        try {

                            params.put("txt", parser.getText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                eventType = parser.next();
            }
            // As in getUrls, an exception skips the close. The views added before the failure stay
            // in place.
            inStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one view from a parsed item. A tag starting with "p" gives a paragraph, "h2" a
     * heading, and "img" an image. Anything else, or an img without a src, gives an empty text
     * view, so the method never returns null. params must contain "tag".
     */
    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {
        View view = null;
        String tag = params.get("tag");
        if (tag.startsWith("p")) {// p
            CTextView pHTextView = new CTextView(mcContext);
            view = pHTextView;

            String text = params.get("txt");
            pHTextView.setText(text);
            // A short line containing "预定须知" or "关于退款" gets the larger, darker section style.
            // Every other paragraph gets body style. For example, "关于退款" alone is 4 characters and
            // gets the section style, while a longer sentence containing it stays body text.
            if ((!text.contains("预定须知") && !text.contains("关于退款")) || text.length() > 6) {
                pHTextView.setPadding(0, DensityUtil.dp2px(mcContext, 2), 0,
                        DensityUtil.dp2px(mcContext, 10));
                pHTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(
                        R.dimen.text_size_15));
                pHTextView.setTextColor(Color.parseColor("#676767"));
            } else {
                pHTextView.setPadding(0, DensityUtil.dp2px(mcContext, 8), 0,
                        DensityUtil.dp2px(mcContext, 10));
                pHTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(
                        R.dimen.text_size_17));
                pHTextView.setTextColor(Color.parseColor("#282828"));
            }


            // Strong text overrides the color and size chosen above but keeps that branch's
            // padding.
            if (params.get("strong") != null) { //<strong>标签内容
                pHTextView.setTextColor(Color.parseColor("#474747"));
                pHTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(
                        R.dimen.text_size_16));
                pHTextView.setLineSpacing(DensityUtil.dp2px(mcContext, 4), 1f);
            } else {
                pHTextView.setLineSpacing(DensityUtil.dp2px(mcContext, 4), 1.0f);
                pHTextView.setLineSpacing(DensityUtil.dp2px(mcContext, 4), 1.0f);
            }
        } else if (tag.startsWith("h2")) {// h2
            // Headings get fixed 15 dp padding above and below, size 16 and a dark color, with no
            // length or keyword rules.
            CTextView pHTextView = new CTextView(mcContext);

            view = pHTextView;
            pHTextView.setPadding(0, DensityUtil.dp2px(mcContext, 15), 0,
                    DensityUtil.dp2px(mcContext, 15));
            String text = params.get("txt");
            pHTextView.setLineSpacing(DensityUtil.dp2px(mcContext, 4), 1.0f);
            pHTextView.setText(text);
            pHTextView.setTextColor(Color.parseColor("#363636"));
            pHTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(
                    R.dimen.text_size_16));
        } else if (tag.startsWith("img")) {// image
            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");

            // A null or empty src gives an empty placeholder, so the parent still receives a view.
            if (!"".equals(src) && src != null) {

                ImageView imageView = new ImageView(mcContext);
                view = imageView;
                // The src is kept on the view so the click handler can find its index in
                // imageUrls.
                imageView.setTag(R.id.tag_first, src);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This finds this image's src in imageUrls. If the src appears more than once,
                        // the last match wins. If it is not found, the viewer opens at index 0.
                        int num = 0;
                        String[] url = new String[imageUrls.size()];
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(v.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(mcContext, num, url);
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The view is sized and the image loaded only when a height attribute exists. The
                // width follows the screen and the height keeps the image's ratio: height 300 and
                // width 600 on a 1080 px screen give 540 px. A missing or non-numeric width makes
                // parsing throw, which is caught, so that image is left unsized and unloaded.
                if (height != null) {
                    try {
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                        float s_h;
                        s_h = h * s_w / w;

                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                (int) s_w, (int) s_h);
                        imageView.setLayoutParams(llp);
                        // The margins are set on the same params object the view already holds,
                        // before the view is added to its parent.
                        llp.topMargin = DensityUtil.dp2px(mcContext, 5);
                        llp.bottomMargin = DensityUtil.dp2px(mcContext, 5);
                        loadImage(imageView, src);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // This branch is reached only when the src attribute is missing or empty.
                TextView emptyView = new TextView(mcContext);

                emptyView.setText("");
                view = emptyView;
            }

        } else {
            // Any tag other than p, h2 or img, which readXML never passes, becomes an empty
            // CTextView.
            CTextView emptyView = new CTextView(mcContext);

            emptyView.setText("");
            view = emptyView;
        }

        return view;
    }


    /**
     * Opens the full-screen image viewer. The extras "image_urls" (a String array) and
     * "image_index" (the start position) are what ImagePagerActivity receives.
     */
    public static void imageBrower(Context ctx, int position, String[] urls) {
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        ctx.startActivity(intent);
    }

    /**
     * The share fields are set synchronously. The first image is the share icon; with none the
     * share goes without a picture.
     */
    public void getWeiboUrl(final EventArticleBean data) {
        title = data.getTitle();
        icon = data.getImgs().isEmpty() ? null : data.getImgs().get(0);
        name = data.getPoi();
        shareurl = data.getUrl();
        // The short link is fetched off the calling thread. Until it finishes, or if it fails,
        // url_ stays null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null URL into the text "null" before encoding.
                String longUrl = String.valueOf(data.getUrl());
                try {
                    longUrl = URLEncoder.encode(longUrl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String json = HttpUtils.getInstance().get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_SINA_APP_KEY&url_long=" + longUrl);
                try {
                    JSONArray ja = new JSONArray(json);
                    // If the response holds several objects, the last url_short wins. Any parse
                    // error leaves url_ unchanged.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject js = (JSONObject) ja.get(i);
                        url_ = js.getString("url_short");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    /**
     * Header pager adapter. Its count comes from pages.length, which matches imgs.size() because
     * fillData sizes pages from the same list.
     */
    public class ViewPageAdapter extends PagerAdapter {
        List<String> imgs;

        public ViewPageAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Each page view is created once and cached. destroyItem only detaches it, so
            // returning to a page reuses the loaded view instead of loading it again.
            if (pages[position] == null) {
                pages[position] = new ImageView(mContext);
                pages[position].setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Glide loads the bitmap asynchronously and sets it on the cached view when ready,
                // so a page can show empty briefly.
                Glide.with(mContext).load(imgs.get(position))
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        pages[position].setImageBitmap(resource);
                    }
                });
                // The page index is stored as the view's tag.
                pages[position].setTag(position);
            }
            ((ViewPager) container).addView(pages[position], 0);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return pages[position];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Detaches the view from the pager but keeps it in pages for reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages[position]);
        }

    }
}
