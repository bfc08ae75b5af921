/*
 * Shows the detail screen for one space. initData takes the space bean from the intent, or fetches
 * it by id, and then initViewData fills in the header image pager, title, price, category,
 * capacity, address, the recommendation and amenity grids, and the body built from the content
 * markup. The content is parsed twice: getUrls runs first and fills imageUrls, which the image
 * click handlers built by readXML and getLayoutItem read later. A short share URL is requested in
 * the background and stays empty until it returns. onClick handles share, navigation and buy, and
 * finishes the screen for any other id.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.EventInfo;
import com.obrera.xiaorizi.entitys.OrderEntity;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.SpaceDetailActivityUI;
import com.obrera.xiaorizi.widget.MyScrollView;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 空间详情
 */
public class SpaceDetailActivity extends BaseBackActivity<SpaceDetailActivityUI> {

    /**
     * Set in initData from the intent extra or the detail response; it stays null until one of
     * them arrives. Share, buy and navigation check for null.
     */
    private EventInfo.DataBean mSpaceBean;
    private ViewPager mViewPager;
    /**
     * One ImageView per header image, created lazily by ViewPageAdapter and then reused.
     * initViewData sizes the array to the image count, and the adapter's page count reads its
     * length.
     */
    private ImageView pages[];
    private TextView mArticleHeaderNum;
    private TextView mEventTitle;
    private TextView mEventPrice;
    private TextView mTvBuy;
    private TextView mEventAdmits;
    private TextView mEventAddress;
    private ImageView mCategoryImg;
    private LinearLayout mArticleContent;
    private LinearLayout mLLrecommend;
    private LinearLayout mLLmating;
    MyScrollView myScrollView;
    private WeiXinShareUtil wx;
    /**
     * Stays empty until getSHhortUrl's callback parses a reply, so a share made before then passes
     * an empty string.
     */
    private String shortUrl = "";

    /**
     * Looks up the views and registers click handlers. The title bar's back button and right share
     * icon also use this activity as listener, so their clicks arrive in onClick.
     */
    @Override
    protected void bindEventListener() {
        //设置左上角的返回按钮为带返回箭头的按钮
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, this);
        wx = new WeiXinShareUtil(this);
        mViewDelegate.setOnClickListener(this, R.id.article_option_buy);
        mViewDelegate.setOnClickListener(this, R.id.event_daohang);

        mArticleContent = mViewDelegate.get(R.id.article_content);
        mLLrecommend = mViewDelegate.get(R.id.ll_recommend);
        mLLmating = mViewDelegate.get(R.id.ll_mating);
        mTvBuy = mViewDelegate.get(R.id.article_option_buy);
        mCategoryImg = mViewDelegate.get(R.id.category_image);

        mViewPager = mViewDelegate.get(R.id.header);
        // 按 320:192 的比例根据屏幕宽度设置高度
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 192 / 320;
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.
                LayoutParams.MATCH_PARENT, h));

        mArticleHeaderNum = mViewDelegate.get(R.id.article_header_num);
        mEventAdmits = mViewDelegate.get(R.id.event_admits);
        mEventAddress = mViewDelegate.get(R.id.event_address);
        mEventTitle = mViewDelegate.get(R.id.event_title);
        mEventPrice = mViewDelegate.get(R.id.event_price);
        myScrollView = mViewDelegate.get(R.id.main_layout);
        myScrollView.setMview(mTvBuy);

    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected Class<SpaceDetailActivityUI> getDelegateClass() {
        return SpaceDetailActivityUI.class;
    }

    /**
     * Has two entry paths: a serialized bean under "space", or an int id under "rood_id". An id of
     * 0 also means absent, and with neither the screen closes. A fetched reply fills the screen
     * only when its code is 1. Any other code leaves mSpaceBean null and the views unfilled.
     */
    @Override
    protected void initData() {
        mSpaceBean = (EventInfo.DataBean) getIntent().getSerializableExtra("space");
        // 如果空间bean为空，则请求id
        if (mSpaceBean != null) {
            initViewData();
            getSHhortUrl();
        } else {
            int rooid = getIntent().getIntExtra("rood_id", 0);
            if (rooid != 0) {
                AppContext.getApi().getDetail(rooid, new JsonCallback<EventInfo>(EventInfo.class) {
                    @Override
                    public void onSuccess(EventInfo info, Call call, Response response) {
                        // The short URL is requested only after mSpaceBean is set, because
                        // getSHhortUrl reads its URL.
                        if (info.getCode() == 1) {
                            mSpaceBean = info.getData();
                            initViewData();
                            getSHhortUrl();
                        }
                    }
                });
            } else {
                finishAnimationActivity();
            }
        }
    }

    /**
     * Asks for a short form of the space's URL. The reply is read as JSON: the first object of its
     * "urls" array holds "url_short". Any parse failure is swallowed, and shortUrl keeps its
     * previous value. Requires mSpaceBean to be non-null.
     */
    private void getSHhortUrl() {
        AppContext.getApi().getShortUrl(mSpaceBean.getUrl(), new StringCallback() {
            @Override
            public void onSuccess(String js, Call call, Response response) {
                JSONObject js2 = null;
                try {
                    js2 = (JSONObject) new JSONObject(js).getJSONArray("urls").get(0);
                    shortUrl = js2.getString("url_short");
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Requires a non-null mSpaceBean and fills every part of the screen from it. The analytics
     * event records the current time, the selected city, and the space's city and title.
     */
    private void initViewData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("当前时间", DateTimeUtil.getNowDateString());
        map.put("当前城市", AppConfig.getSelectCityName());
        map.put("灵感空间所在城市", "" + mSpaceBean.getCity());
        map.put("灵感空间名称", "" + mSpaceBean.getTitle());

        UmengUtils.onEvent(mContext, "space_details", map);
        getBaseTitleBar().setCenterTitle("" + mSpaceBean.getTitle());

        // count is captured by the page listener below. When the third of five images is selected,
        // the counter reads "3/5".
        int count = mSpaceBean.getImgs().size();
        pages = new ImageView[count];
        mViewPager.setAdapter(new ViewPageAdapter(mSpaceBean.getImgs()));

        if (count > 1) {
            mArticleHeaderNum.setVisibility(View.VISIBLE);
        }
        // With a single image the text reads "1/1", but only count > 1 changes the counter's
        // visibility here.
        mArticleHeaderNum.setText("1/" + count);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mArticleHeaderNum.setText((position + 1) + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mEventTitle.setText(mSpaceBean.getTitle());
        // With no tickets the price shows a placeholder, and the buy button is greyed out and made
        // unclickable. onClick checks the ticket list again before ordering.
        if (mSpaceBean.getTickets().size() <= 0) {
            mEventPrice.setText("暂无");
            mTvBuy.setBackgroundResource(R.color.common_gray);
            mTvBuy.setClickable(false);
        } else {
            // Only the first ticket is shown. "#.##" drops trailing zeros and keeps at most two
            // decimals: 30.0 shows "¥30", and 12.5 with unit "h" shows "¥12.5/h".
            if (mSpaceBean.getTickets().get(0).getUnit() == null || mSpaceBean.getTickets().get(0).getUnit().isEmpty()) {
                mEventPrice.setText("¥" + new DecimalFormat("#.##").format(mSpaceBean.getTickets().get(0).getPrice()));
            } else {
                mEventPrice.setText("¥" + new DecimalFormat("#.##").format(mSpaceBean.getTickets().get(0).getPrice()) + "/" + mSpaceBean.getTickets().get(0).getUnit());
            }
        }

        if (mSpaceBean.getCategory().getPath() != null && !mSpaceBean.getCategory().getPath().isEmpty()) {
            ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(),
                    new ImageLoader.Builder().
                            url(mSpaceBean.getCategory().getPath()).imgView(mCategoryImg).build());
        }

        // A positive capacity is appended after the category name. Zero or less shows the category
        // name alone.
        if (mSpaceBean.getAdmits() > 0) {
            mEventAdmits.setText(mSpaceBean.getCategory().getName() + "·可容纳" + mSpaceBean.getAdmits() + "人");
        } else {
            mEventAdmits.setText("" + mSpaceBean.getCategory().getName());
        }

        mEventAddress.setText("" + mSpaceBean.getAddress());

        // These run after the header and price fields. addDetailFromXML must come last, because it
        // adds its views into article_content.
        addRecommendView(mSpaceBean.getRecommand());
        addMatingView(mSpaceBean.getMating());
        addDetailFromXML();
    }

    /**
     * Sorts the list in place, which reorders the bean's own list, and then inflates one row per
     * three items. For example, 7 items make rows of 3, 3 and 1, and the unused text views keep
     * whatever text the layout gives them.
     */
    private void addRecommendView(List<String> recommand) {
        if (recommand == null || recommand.size() <= 0) {
            mLLrecommend.setVisibility(View.GONE);
            return;
        }

        // Returns 1 when arg0 is longer, so items go from shortest to longest. Items of equal
        // length keep their order, because Collections.sort is stable.
        Collections.sort(recommand, new Comparator<String>() {
            public int compare(String arg0, String arg1) {
                int hits0 = arg0.length();
                int hits1 = arg1.length();
                return hits1 < hits0 ? 1 : (hits1 == hits0 ? 0 : -1);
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
     * Works like addRecommendView but with four items per row, each with an icon from
     * setDrawableLeft. For example, 7 items make rows of 4 and 3.
     */
    private void addMatingView(List<String> mating) {
        if (mating == null || mating.size() <= 0) {
            mLLmating.setVisibility(View.GONE);
            return;
        }

        Collections.sort(mating, new Comparator<String>() {
            public int compare(String arg0, String arg1) {
                int hits0 = arg0.length();
                int hits1 = arg1.length();
                return hits1 < hits0 ? 1 : (hits1 == hits0 ? 0 : -1);
            }
        });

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
     * Picks an icon for an amenity name. The checks run top to bottom and the first match wins.
     * The wifi, power and restroom checks match on substrings; the others match the whole name.
     * Any other name gets the default icon. str must be non-null, because contains is called on
     * it.
     */
    private void setDrawableLeft(ImageView iv, String str) {
        if ("wifi".equalsIgnoreCase(str) || str.contains("wi") || str.contains("Wi")) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wifi));
        } else if ("桌子".equalsIgnoreCase(str)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.desk));
        } else if ("椅子".equalsIgnoreCase(str)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.chair));
        } else if ("投影".equalsIgnoreCase(str)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.touying));
        } else if ("纸笔".equalsIgnoreCase(str)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pen));
        } else if ("空调".equalsIgnoreCase(str)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.air_conditioner));
        } else if ("茶具".equalsIgnoreCase(str)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.tea_set));
        } else if ("音响".equalsIgnoreCase(str) || "音箱".equalsIgnoreCase(str)) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sound));
        } else if (str.contains("电源")) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.power));
        } else if (str.contains("卫生间")) {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wc));
        } else {
            iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.mating_def));
        }
    }


    /**
     * Builds a fresh stream for each parse, because each parser consumes its stream. getUrls runs
     * first so that imageUrls is already filled when readXML creates image views whose click
     * handlers read it. Requires non-null content.
     */
    private void addDetailFromXML() {
        ByteArrayInputStream bais = new ByteArrayInputStream(mSpaceBean.getContent().getBytes());
        getUrls(bais);
        ByteArrayInputStream baisa = new ByteArrayInputStream(mSpaceBean.getContent().getBytes());
        readXML(baisa, mArticleContent);
    }

    /**
     * Image sources in document order. getUrls recreates the list at START_DOCUMENT, and image
     * click handlers read it to build the browser's list.
     */
    List<String> imageUrls;

    /**
     * Collects the src of each img start tag. After an img the loop advances once here and once
     * more at the bottom, so the event right after it is never inspected; for <img/> that event is
     * its own end tag. A parse error stops collection and keeps the URLs found so far.
     */
    public void getUrls(InputStream inStream) {
        // 由Android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType(); // 产生第一个事件
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        imageUrls = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                imageUrls.add(src);
                            }
                            eventType = parser.next();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next(); // 进入下一个元素并触发相应事件
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns content markup into views: h2 becomes a heading, img becomes a sized image, and each
     * non-blank text event becomes a paragraph. A parse error stops the loop, and views added so
     * far stay in place.
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        // 由Android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        // One map is reused for every event and cleared before each view is built, so no key from
        // the previous element leaks into the next.
        HashMap<String, String> params = new HashMap<String, String>();
        String name;
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType(); // 产生第一个事件
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        params.clear();
                        if (name.equalsIgnoreCase("p")) {
                            // 段落内容在文本事件中处理
                        } else if (name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText returns the heading's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past it. An h2
                            // that contains child elements makes nextText throw, which ends the
                            // whole parse.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                            break;
                        } else if (name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("strong")) {
                            // Marks only the next non-blank text as bold. For
                            // <p>a<strong>b</strong>c</p>, "a" and "c" become plain paragraphs and
                            // "b" becomes a bold one.
                            p_tag = "strong";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    // Each non-blank text run becomes its own TextView, so one paragraph split by
                    // inline tags yields several views.
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag", "p");
                        // The flag is consumed here, so it affects exactly one text run.
                        if (!"".equals(p_tag)) {
                            params.put("strong", "true");
                            p_tag = "";
                        }
                        try {
                            params.put("txt", parser.getText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    default:
                        break;
                }
                eventType = parser.next(); // 进入下一个元素并触发相应事件
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one view from params, whose "tag" key must be non-null and is matched by prefix. "p"
     * gives styled body text, "h2" a heading, and "img" a screen-width image that opens the image
     * browser. Any other tag, or an img without a src, gives an empty TextView so that the caller
     * always gets a view to add.
     */
    public View getLayoutItem(HashMap<String, String> params, final Context context) {
        String tag = params.get("tag");
        View result;
        if (tag.startsWith("p")) {
            TextView tv = new TextView(context);
            String tempStart;
            result = tv;
            tempStart = params.get("txt");
            tv.setText(tempStart);

            // A short paragraph of six characters or fewer that contains either notice title is
            // styled as a section title. It gets 8 dp top padding, the size-17 dimension and a
            // darker color. Longer text gets body styling.
            if ((tempStart.contains("预定须知") || tempStart.contains("关于退款")) && tempStart.length() <= 6) {
                tv.setPadding(0, DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 10));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_17));
                tv.setTextColor(Color.parseColor("#282828"));
            } else {
                tv.setPadding(0, DensityUtil.dip2px(context, 2), 0, DensityUtil.dip2px(context, 10));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));
                tv.setTextColor(Color.parseColor("#676767"));
            }
            // A bold run overrides only the color and size, and keeps the padding chosen above.
            if (params.get("strong") != null) {
                tv.setTextColor(Color.parseColor("#474747"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));
                tv.setLineSpacing(DensityUtil.dip2px(context, 4), 1);
            } else {
                tv.setLineSpacing(DensityUtil.dip2px(context, 4), 1);
                tv.setLineSpacing(DensityUtil.dip2px(context, 4), 1);
            }
        } else if (tag.startsWith("h2")) {
            TextView tv = new TextView(context);
            String tempStart;
            result = tv;
            tv.setPadding(0, DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15));
            tempStart = params.get("txt");
            tv.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            tv.setText(tempStart);
            tv.setTextColor(Color.parseColor("#363636"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));
        } else if (tag.startsWith("img")) {
            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");
            if (!"".equals(src) && src != null) {
                ImageView tempImg = new ImageView(mContext);
                result = tempImg;
                tempImg.setScaleType(ImageView.ScaleType.FIT_XY);
                tempImg.setTag(R.id.tag_first, src);
                // Finds this image's src in imageUrls by scanning every entry. If the same src
                // appears more than once, the last match wins. If it is not found, the browser
                // opens at index 0.
                tempImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] url = new String[imageUrls.size()];
                        int num = 0;
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(v.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(context, num, url);
                    }
                });

                // Without a height attribute the view is added unsized; the image is loaded either way.
                if (height != null) {
                    try {
                        // Keeps the declared aspect ratio at full screen width. Height 300 and
                        // width 600 on a 1080 px screen give 300 * 1080 / 600 = 540 px. A missing
                        // or non-numeric width throws inside this try and leaves the view unsized.
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        float s_w = context.getResources().getDisplayMetrics().widthPixels;
                        float s_h = h * s_w / w;

                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) s_h);
                        tempImg.setLayoutParams(llp);
                        // The margins are set after the params object is attached. They still
                        // apply, because the view holds this same object and is added to its
                        // parent only afterwards.
                        llp.topMargin = DensityUtil.dip2px(mContext, 5);
                        llp.bottomMargin = DensityUtil.dip2px(mContext, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ImageLoaderUtil.getInstance().loadImage(AppContext.context(),
                        new ImageLoader.Builder().
                                url(src + "").placeHolder(R.drawable.placeholder).imgView(tempImg).build());
            } else {
                TextView txt = new TextView(context);
                result = txt;
                txt.setText("");
            }

        } else {
            TextView txt = new TextView(context);
            result = txt;
            txt.setText("");
        }
        return result;
    }

    /**
     * Opens the image browser with the whole URL array and the index of the tapped image under
     * "image_urls" and "image_index".
     */
    private void imageBrower(Context ctx, int position, String[] urls) {
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startAnimationActivity(intent);
    }

    /**
     * Dispatches on the clicked view's id. Share passes shortUrl, which is empty until its request
     * has answered. Navigation needs a non-empty address, or else a toast is shown. Buying needs a
     * loaded bean with tickets, and sends a user who is not logged in to the login screen instead.
     * Any other id finishes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_img_right_2:
                UmengUtils.onEvent(mContext, "space_share");
                // The analytics event is logged even when the bean has not loaded, but sharing
                // happens only once it has.
                if (mSpaceBean != null) {
                    ThirdShareUtils utils = new ThirdShareUtils(this);
                    utils.setSendinfo(mSpaceBean.getTag());
                    utils.fenxiang(mSpaceBean.getTitle(), mSpaceBean.getImg(), shortUrl, "「" + mSpaceBean.getPoi() + "」", mSpaceBean.getUrl(), wx);
                }
                break;
            case R.id.event_daohang:
                UmengUtils.onEvent(mContext, "shop_address_con");
                if (mSpaceBean == null) {
                    break;
                }
                if (mSpaceBean.getAddress() == null || mSpaceBean.getAddress().equals("")) {
                    ToastUtil.showTextToast("抱歉当前并无该店导航");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MapActivity.class);
                    intent.putExtra("city", mSpaceBean.getCity_string());
                    intent.putExtra("address", mSpaceBean.getAddress());
                    intent.putExtra("wj", mSpaceBean.getPosition());
                    startAnimationActivity(intent);
                }
                break;
            case R.id.article_option_buy:
                if (mSpaceBean != null && mSpaceBean.getTickets().size() != 0) {
                    if (SharePrefrenUtil.isLogin()) {
                        UmengUtils.onEvent(mContext, "push_space_order");
                        Intent i = new Intent(this, OrderCreateActivity.class);
                        // Carries the space's title, tag, images, city and tickets to the order
                        // screen, with type 0 marking it as a space order.
                        OrderEntity orderEntity = new OrderEntity();
                        orderEntity.setTitle(mSpaceBean.getTitle());
                        orderEntity.setTag(mSpaceBean.getTag());
                        orderEntity.setType(0); // 0是空间
                        orderEntity.setImgs(mSpaceBean.getImgs());
                        orderEntity.setCity(mSpaceBean.getCity());
                        orderEntity.setTickets(mSpaceBean.getTickets());
                        i.putExtra("OrderEntity", orderEntity);
                        startAnimationActivity(i);
                    } else {
                        startAnimationActivity(new Intent(this, LoginActivity.class));
                    }
                }
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Serves header pages from the shared pages array. Each ImageView is created and its image
     * requested only on first use, and is reused after that. It must be created after initViewData
     * has sized pages, because its count reads the array's length.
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // A cached view is added back only after destroyItem has removed it from the pager.
            // Adding a view that still has a parent throws IllegalStateException.
            if (pages[position] == null) {
                pages[position] = new ImageView(mContext);
                pages[position].setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(),
                        new ImageLoader.Builder().url(imgs.get(position)).placeHolder(R.drawable.placeholder).imgView(pages[position]).build());
                pages[position].setTag(position);
            }
            ((ViewPager) container).addView(pages[position], 0);
            // The view is returned as the page key, which isViewFromObject compares by identity.
            return pages[position];
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages[position]);
        }

    }

    /**
     * Releases the share helper and drops the reference when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (wx != null) {
            wx.close();
            wx = null;
        }
    }

    /**
     * Holds "strong" from a strong start tag until readXML consumes it on the next non-blank text,
     * and is otherwise empty.
     */
    String p_tag = "";
}
