/*
 * Shows the detail screen for one wish item, taken either from the "wish" intent extra or fetched
 * by the "rood_id" extra. Once the item is known, initViewData fills the header, price, countdown
 * and city views and then turns the item's markup content into native views. The content is parsed
 * twice: getUrls gathers the image URLs into imageUrls, then readXML builds TextViews and
 * ImageViews through getLayoutItem, and image clicks open a pager over that list. getDatas fetches
 * a short link in the background and stores it in shortUrl for the share button. The buy button
 * opens order creation or login, and the WeiXinShareUtil made in bindEventListener is closed in
 * onDestroy.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.EventInfo;
import com.obrera.xiaorizi.entitys.OrderEntity;
import com.obrera.xiaorizi.entitys.WishActivityDetailBean;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.WishDetailActivityUI;
import com.obrera.xiaorizi.widget.MyScrollView;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The delegate WishDetailActivityUI owns the layout, so views are reached through
 * mViewDelegate.get(id); this activity is the click listener for every button it registers.
 */
public class WishDetailActivity extends BaseBackActivity<WishDetailActivityUI> {

    /**
     * Source for fetchDataDataWishCityView, which reads its has-wished and empty city lists.
     */
    private WishActivityDetailBean mWishActivityDetailBean;
    /**
     * The item on screen. It is set in initData, either from the intent or from the getDetail
     * response, and initViewData, getDatas, onClick and the content parsers all read it.
     */
    private EventInfo.DataBean mWishBean;
    private TextView mWishTitle, mWishTag, mVenue, mPrice, mPrice2,mOriginPrice;
    private TextView mTime, mNum, mPeoNum, mPersonNum,mTvBuy;
    private ImageView mWishImg;
    private LinearLayout mLlWishCity;

    /**
     * Created in bindEventListener, handed to the share dialog on each share click, and closed in
     * onDestroy.
     */
    private WeiXinShareUtil wx;
    /**
     * Starts empty and is replaced only when the short-link request parses; a share before that
     * reply uses the empty string.
     */
    String shortUrl = "";
    /**
     * The bottom bar handed to myScrollView through setMview.
     */
    LinearLayout llbottombar;
    /**
     * Container that readXML appends the content views to, in document order.
     */
    private LinearLayout mArticleContent;
    MyScrollView myScrollView;


    /**
     * Returning true keeps the title bar that bindEventListener sets up through getBaseTitleBar.
     */
    @Override
    protected boolean isShowTitleBar() {
        return true;
    }



    /**
     * Shows the loading view first; it is hidden later by getDatas or by a failed detail fetch in
     * initData. The view fields looked up here are written by initViewData, so the lookups must
     * happen before that runs.
     */
    @Override
    protected void bindEventListener() {

        showLoadingView();
        wx = new WeiXinShareUtil(this);

        // Registering this activity as the listener means the back button falls through to the
        // default branch of onClick.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, this);
        // The buy button is told apart from the share icon by id in onClick.
        mViewDelegate.setOnClickListener(this, R.id.article_option_buy);

        mLlWishCity = (LinearLayout) mViewDelegate.get(R.id.city_wish);
        mArticleContent = (LinearLayout) mViewDelegate.get(R.id.article_content);
        mWishImg = (ImageView) mViewDelegate.get(R.id.wish_img);

        mVenue = (TextView) mViewDelegate.get(R.id.venue);
        mWishTitle = (TextView) mViewDelegate.get(R.id.wish_title);
        mWishTag = (TextView) mViewDelegate.get(R.id.wish_tag);
        mPrice = (TextView) mViewDelegate.get(R.id.wish_price);
        mPrice2 = (TextView) mViewDelegate.get(R.id.wish_price2);
        mTvBuy= (TextView)mViewDelegate.get(R.id.article_option_buy);
        mOriginPrice=(TextView)mViewDelegate.get(R.id.wish_origin_price);
        mPersonNum = (TextView) mViewDelegate.get(R.id.personNum);
        mPeoNum = (TextView) mViewDelegate.get(R.id.peoNum);
        mTime = (TextView) mViewDelegate.get(R.id.time);

        mNum = (TextView) mViewDelegate.get(R.id.wish_number);
        myScrollView= (MyScrollView) mViewDelegate.get(R.id.wish_scroll);
        llbottombar= (LinearLayout) mViewDelegate.get(R.id.ll_bottom_bar);
        // Gives the scroll view the bottom bar it works with.
        myScrollView.setMview(llbottombar);
    }

    /**
     * mViewDelegate is of this class, so every get(id) above resolves against its layout.
     */
    @Override
    protected Class<WishDetailActivityUI> getDelegateClass() {
        return WishDetailActivityUI.class;
    }

    /**
     * Two entry paths. A serialized item in the "wish" extra is shown at once; otherwise the item
     * is fetched by the int "rood_id", and a reply counts as success only when its code is 1. On a
     * non-1 code or an error the loading view is hidden and the views keep their layout text.
     */
    @Override
    protected void initData() {
        mWishBean = (EventInfo.DataBean) getIntent().getSerializableExtra("wish");
        if (mWishBean != null) {
            initViewData();
            getDatas();
        } else {
            // 0 is the default when the extra is missing, so an id of 0 is treated as absent and
            // the screen closes.
            int rooid = getIntent().getIntExtra("rood_id", 0);
            if (rooid != 0) {
                AppContext.getApi().getDetail(rooid, new JsonCallback<EventInfo>(EventInfo.class) {
                    @Override
                    public void onSuccess(EventInfo o, Call call, Response response) {
                        EventInfo eventInfo = o;
                        if (eventInfo.getCode() == 1) {
                            mWishBean = eventInfo.getData();
                            initViewData();
                            getDatas();
                        } else {
                            hideLoadingView();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideLoadingView();
                    }
                });
            } else {
                finishAnimationActivity();
            }

        }
    }

    /**
     * Hides the loading view before the request starts, so the screen is usable while the short
     * link is fetched for mWishBean.getUrl().
     */
    private void getDatas() {
        hideLoadingView();
        AppContext.getApi().getShortUrl(mWishBean.getUrl(), new StringCallback() {

            @Override
            public void onSuccess(String o, Call call, Response response) {
                try {
                    // The reply must be JSON with a "urls" array whose first object has
                    // "url_short"; for example, urls [ {url_short: X} ] sets shortUrl to X. Any
                    // parse or index failure is swallowed and shortUrl keeps its value.
                    JSONObject js = new JSONObject(o);
                    JSONObject json = (JSONObject) js.getJSONArray("urls").get(0);
                    shortUrl = json.getString("url_short");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fills every header view from mWishBean and then builds the content section last. It first
     * sends an analytics event keyed by the current time, the selected city, the item's cities and
     * its title.
     */
    private void initViewData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("当前时间", DateTimeUtil.getNowDateString());
        map.put("当前城市", AppConfig.getSelectCityName());
        // Concatenating with "" puts the city list's toString into the event, and turns a null
        // into the text "null".
        map.put("兴趣培养所在城市", "" + mWishBean.getCity());
        map.put("兴趣培养名称", "" + mWishBean.getTitle());
        UmengUtils.onEvent(mContext, "interest_details", map);


        // Prefers the first entry of imgs when it exists and is non-null, otherwise falls back to
        // getImg; the + "" keeps a null URL from reaching the loader as null.
        if (mWishBean.getImgs() != null && mWishBean.getImgs().size() > 0 && mWishBean.getImgs().get(0) != null) {
            ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                    .url(mWishBean.getImgs().get(0) + "")
                    .imgView(mWishImg)
                    .build());
        } else {
            ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                    .url(mWishBean.getImg() + "")
                    .imgView(mWishImg)
                    .build());
        }


        // Joins the city names with "、"; for example, names A, B and C give "A、B、C". A null or
        // empty list leaves the venue text blank.
        List<CityBean> city = mWishBean.getCity();
        StringBuilder cityList = new StringBuilder();
        if (city != null && city.size() > 0) {

            for (int i = 0; i < city.size(); i++) {
                String city_name = city.get(i).getName();
                cityList.append(city_name);
                if (i < city.size() - 1) {
                    cityList.append("、");
                }
            }
        }

        mVenue.setText("" + cityList.toString());

        getBaseTitleBar().setCenterTitle("" + mWishBean.getTitle());
        mWishTitle.setText("" + mWishBean.getTitle());
        mWishTag.setText("" + mWishBean.getTag());
        mWishTitle.setText("" + mWishBean.getTitle());
        mWishTag.setText("" + mWishBean.getTag());
        // has_gone is read as a field on the bean rather than through a getter.
        mNum.setText("" + mWishBean.has_gone);

        // Only the first ticket is used. The (int) casts drop any fractional part, and a price of
        // 0 or less shows "暂无". The minimum count min_shot fills both person-count views.
        if (mWishBean.getTickets() != null && mWishBean.getTickets().size() > 0 && mWishBean.getTickets().get(0) != null) {
            int origin_price = (int) mWishBean.getTickets().get(0).getOrigin_price();
            int price = (int) mWishBean.getTickets().get(0).getPrice();
            int personNum = mWishBean.getTickets().get(0).getMin_shot();
            mPrice.setText(price > 0 ? "" + price : "暂无");
            mPrice2.setText(price > 0 ? "" + price : "暂无");
            mOriginPrice.setText(origin_price > 0 ? "" +origin_price : "暂无");
            mPersonNum.setText("" + personNum);
            mPeoNum.setText("" + personNum);
        } else {
            mPrice.setText("暂无");
            mPrice2.setText("暂无");
            mTvBuy.setBackgroundResource(R.color.common_gray);
            mTvBuy.setClickable(false);
        }


        // Shows the time left until the first time_list entry's end date and time. The current
        // time is formatted and then reparsed with the same pattern, so both instants have
        // whole-second precision before they are subtracted.
        if (mWishBean.getDate() != null && mWishBean.getDate().getTime_list() != null && mWishBean.getDate().getTime_list().size() > 0 && mWishBean.getDate().getTime_list().get(0) != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<EventInfo.DataBean.DateBean.TimeListBean> time_list = mWishBean.getDate().getTime_list();
            String end_date = time_list.get(0).getEnd_date();
            String end_time = time_list.get(0).getEnd_time();
            try {
                // end_date and end_time are joined with a space to match the pattern; a missing
                // part makes the parse fail, and mTime then keeps its layout text.
                Date d1 = df.parse(end_date + " " + end_time);
                Date d2 = df.parse(str);
                long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
                // Splits the millisecond difference into days, hours and minutes by repeated
                // division. For example, 185,400,000 ms gives 2 days, leaves 12,600,000 ms for 3
                // hours, then 1,800,000 ms for 30 minutes, shown as "2天3小时30分".
                long days = diff / (1000 * 60 * 60 * 24);

                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                mTime.setText("" + days + "天" + hours + "小时" + minutes + "分");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Runs after the header is filled, so the content views follow it; it needs
        // mWishBean.getContent() to be non-null.
        addDetailFromXML();

    }

    /**
     * Rebuilds mLlWishCity from scratch: it adds one row per city that has wishes, then a single
     * row listing every empty city. It needs mWishActivityDetailBean and its data to be non-null.
     */
    private void fetchDataDataWishCityView() {
        mLlWishCity.removeAllViews();
        List<WishActivityDetailBean.DataBean.HasWishedCitiesBean> has_wished_cities = mWishActivityDetailBean.getData().getHas_wished_cities();

        if (has_wished_cities != null && has_wished_cities.size() > 0) {
            addWishCityLayout(has_wished_cities);
        }

        List<WishActivityDetailBean.DataBean.EmptyCitiesBean> empty_cities = mWishActivityDetailBean.getData().getEmpty_cities();
        if (empty_cities != null && empty_cities.size() > 0) {
            addNoWishCityLayout(empty_cities);
        }
    }

    /**
     * 添加有合适活动楼层
     *
     * @param cities
     */
    private void addWishCityLayout(List<WishActivityDetailBean.DataBean.HasWishedCitiesBean> cities) {

        // Each city gets its own inflated row. When left_people_count is above 0 the row reads how
        // many are still missing, for example 3 gives "还差3人，即可实现愿望"; otherwise it reads how many
        // have already wished.
        for (int i = 0; i < cities.size(); i++) {
            // Inflating with a null parent drops the item root's layout_ attributes, so addView
            // applies the container's default params. The padding set below is in raw pixels.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_wish_city_item, null);
            view.setPadding(0, 10, 0, 0);
            TextView wishPeoNum = (TextView) view.findViewById(R.id.wish_peoNum);
            ImageView cityIcon = (ImageView) view.findViewById(R.id.hasCity_icon);
            TextView wishCity = (TextView) view.findViewById(R.id.cityText);
            String city_name = cities.get(i).getCity_name();
            wishCity.setText(city_name);
            String city_url = cities.get(i).getCity_url();
            ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                    .url(city_url + "")
                    .imgView(cityIcon)
                    .build());
            int wish_people_count = cities.get(i).getWish_people_count();
            int left_people_count = cities.get(i).getLeft_people_count();
            if (left_people_count > 0) {
                wishPeoNum.setText("还差" + left_people_count + "人，即可实现愿望");
            } else {
                wishPeoNum.setText("已经有" + wish_people_count + "人实现了愿望");
            }
            mLlWishCity.addView(view);
        }
    }

    /**
     * 添加无合适活动楼层
     *
     * @param emptyCities
     */
    private void addNoWishCityLayout(List<WishActivityDetailBean.DataBean.EmptyCitiesBean> emptyCities) {
        // Builds a single row for all empty cities, with their names joined by "、". Each icon load
        // in the loop targets the same noCityIcon view.
        TextView noWishCity;
        ImageView noCityIcon;
        StringBuilder noCityList = new StringBuilder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_no_wish_city_item, null);
        noCityIcon = (ImageView) view.findViewById(R.id.noCity_icon);
        noWishCity = (TextView) view.findViewById(R.id.city);

        for (int i = 0; i < emptyCities.size(); i++) {

            String city_name = emptyCities.get(i).getCity_name();
            noCityList.append(city_name);
            String city_url = emptyCities.get(i).getCity_url();
            ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                    .url(city_url + "")
                    .imgView(noCityIcon)
                    .build());
            if (i < emptyCities.size() - 1) {
                noCityList.append("、");

            }
        }
        noWishCity.setText(noCityList.toString());

        mLlWishCity.addView(view);

    }

    /**
     * Both passes read in-memory copies of the same content string.
     */
    private void addDetailFromXML() {
        // The content is parsed twice because each pass consumes its own stream. getUrls runs
        // first so that imageUrls holds every image URL before readXML builds the image views whose click
        // handlers index into it. getBytes uses the platform default charset, which on Android is
        // UTF-8, matching the encoding given to the parser.
        InputStream is = new ByteArrayInputStream(mWishBean.getContent().getBytes());
        getUrls(is);
        InputStream ha = new ByteArrayInputStream(mWishBean.getContent().getBytes());
        readXML(ha, mArticleContent);
    }

    /**
     * Holds the content's image URLs in document order. getUrls fills it and the image click
     * handlers built in getLayoutItem read it; it stays null until getUrls reaches START_DOCUMENT.
     */
    List<String> imageUrls;

    /**
     * Walks the parser events once and collects the src of every img start tag, matching the tag
     * name without regard to case. An exception, for example on markup that is not well formed,
     * stops the walk and keeps the URLs found so far.
     */
    public void getUrls(InputStream inStream) {
        // 创建xmlPull解析器
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 给解析器设置要解析的数据
            parser.setInput(inStream, "UTF-8");
            // START_DOCUMENT is the first event reported, so the list is created on the first pass
            // through the loop, before any img can be added.
            int eventType = parser.getEventType();
            // 如果事件类型不是文档结束就继续解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 如果事件类型是文档开始
                    case XmlPullParser.START_DOCUMENT:
                        // imageUrls is recreated at the start of each document, so every call replaces
                        // the previous URL list.
                        imageUrls = new ArrayList<String>();
                        break;
                    // 如果事件类型是开始节点
                    case XmlPullParser.START_TAG:
                        // 获取当前开始节点的名称
                        if (parser.getName().equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                // img tags without a src are skipped, so this list can be shorter
                                // than the number of img views readXML builds.
                                imageUrls.add(src);
                            }
                            // Consumes the event that follows the img start tag; for a
                            // self-closing img this is its END_TAG.
                            parser.next();
                        }
                        break;
                }
                // 获取下一个事件类型
                eventType = parser.next();
            }
            // Reached only when the walk finishes without an exception.
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to "strong" by a strong start tag and cleared by the next non-blank text, which then
     * gets the strong style. As a field, it keeps its value between events and between calls.
     */
    String p_tag = "";

    /**
     * Turns the content markup into child views of article_new_content, in document order: one
     * view per h2, per img, and per non-blank TEXT event. Any exception stops the walk and keeps
     * the views added so far.
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        // Reused for every view; it is cleared at each start tag and each text event, so keys from
        // an earlier element never reach the next one.
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            parser.setInput(inStream, "UTF-8");   //设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            // 不断判断下个节点存不存在 在读取文档的事件 直到文档的末尾
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 标签的开头 此事件并且获取到标签之后 我们就可以根据拿到的标签进行解析了
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // 标签开始事件 处理p img h2 strong
                        params.clear();

                        // p needs no handling here because its text arrives as its own TEXT event.
                        if (name.equalsIgnoreCase("p")) {
                        } else if (name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText reads the heading text and moves the parser to the h2
                            // END_TAG, so the same text is not turned into a paragraph as well.
                            // Nested markup inside an h2 makes nextText throw, which ends the
                            // walk.
                            String tag_h2 = parser.nextText();
                            params.put("txt", tag_h2);
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("img")) {
                            // src, height and width can each be null; getLayoutItem handles a
                            // missing src and skips sizing when height is missing.
                            params.put("tag", "img");
                            String src = parser.getAttributeValue(null, "src");
                            params.put("src", src);
                            String height = parser.getAttributeValue(null, "height");
                            params.put("height", height);
                            String width = parser.getAttributeValue(null, "width");
                            params.put("width", width);
                            article_new_content.addView(getLayoutItem(params, mContext));

                        } else if (name.equalsIgnoreCase("strong")) {
                            // Marks only the next non-blank text. For example, a strong span
                            // followed by plain text in one p gives a strong-styled view and then
                            // a normal one.
                            p_tag = "strong";
                        }
                        break;
                    // Every non-blank TEXT event becomes its own paragraph view, whether or not it
                    // sits inside a p tag.
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag", "p");
                        if (!"".equals(p_tag)) {
                            params.put("strong", "true");
                            p_tag = "";
                        }
                        // The inner catch keeps a single failing view from ending the whole walk.
                        try {
                            params.put("txt", parser.getText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param params
     * @param mcContext 根据map中的tag 即标签名加载相应的布局
     * @return
     */
    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {
        String tag = params.get("tag");
        View view = null;
        if (tag.startsWith("p")) {       //  输出p
            TextView textView = new TextView(mcContext);
            view = textView;
            String p = params.get("txt");
            textView.setText(p);

            if (params.get("strong") != null) {
                textView.setTextColor(Color.parseColor("#474747"));
                // getDimension returns pixels already scaled for the screen, so COMPLEX_UNIT_PX
                // keeps the size from being scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                textView.setPadding(0, DensityUtil.dip2px(mContext, 8), 0, DensityUtil.dip2px(mContext, 8));
                textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1.0f);
            } else {
                textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1.0f);
                textView.setPadding(0, DensityUtil.dip2px(mContext, 7), 0, DensityUtil.dip2px(mContext, 7));
                textView.setTextColor(Color.parseColor("#676767"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1.0f);
            }
        } else if (tag.startsWith("h2")) {
            TextView textView = new TextView(mcContext);
            view = textView;
            textView.setPadding(0, DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15));
            String p = params.get("txt");
            textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1.0f);
            textView.setText(p);
            textView.setTextColor(Color.parseColor("#363636"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));

        } else if (tag.startsWith("img")) {        //  取得img中的url
            String img = params.get("src");  // url
            String width = params.get("width");
            String height = params.get("height");
            // A missing or empty src still yields a view, an empty TextView, so each img element
            // adds exactly one child.
            if ("".equals(img) || img == null) {
                TextView textView = new TextView(mcContext);
                view = textView;
                textView.setText("");
            } else {
                ImageView image = new ImageView(mContext);
                view = image;
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // The URL is stored on the view so the shared click handler can tell which image
                // was tapped.
                image.setTag(R.id.tag_first, img);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Finds the position of the clicked image in imageUrls so the pager opens on it.
                        // With duplicate URLs the last match wins; with no match it opens at 0.
                        int num = 0;
                        String[] url = new String[imageUrls.size()];
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(arg0.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(mcContext, num, url);
                    }
                });
                // Images are sized only when a height attribute is present and both height and
                // width parse as numbers; they are loaded either way. The view height keeps the
                // source aspect ratio at full screen width. For example, a 600 wide by 300 high
                // image on a 1080 px screen gives 300 * 1080 / 600 = 540 px.
                if (height != null) {
                    try {
                        float hei = Float.parseFloat(height);
                        float wid = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                        // Keeps the source aspect ratio at full screen width. A missing width
                        // makes parseFloat throw, and the catch then leaves the view unsized.
                        float s_h = (hei * s_w) / wid;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) s_h);
                        image.setLayoutParams(llp);
                        // The margins are set on the same params object the image already holds.
                        llp.topMargin = DensityUtil.dip2px(mContext, 5);
                        llp.bottomMargin = DensityUtil.dip2px(mContext, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The placeholder drawable shows until the image loads.
                ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                        .url(img + "")
                        .placeHolder(R.drawable.placeholder)
                        .imgView(image)
                        .build());
            }
        } else {
            TextView textView = new TextView(mcContext);
            view = textView;
            textView.setText("");
        }
        return view;
    }

    /**
     * Handles three cases by view id. Share sends the tag as its message, along with the title,
     * image, shortUrl, the poi in 「」, the full URL and wx. Buy requires a login: it passes an
     * OrderEntity of type 1 carrying the title, tag, images, cities and tickets, and otherwise
     * opens the login screen. Both do nothing while mWishBean is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_img_right_2:
                UmengUtils.onEvent(mContext, "wish_share");
                if (mWishBean != null) {
                    ThirdShareUtils utils = new ThirdShareUtils(this);
                    utils.setSendinfo(mWishBean.getTag());
                    utils.fenxiang(mWishBean.getTitle(), mWishBean.getImg(), shortUrl, "「" + mWishBean.getPoi() + "」", mWishBean.getUrl(), wx);
                }

                break;
            case R.id.article_option_buy:
                if (mWishBean != null) {
                    if (SharePrefrenUtil.isLogin()) {
                        UmengUtils.onEvent(mContext, "push_wish_order");
                        Intent i = new Intent(this, OrderCreateActivity.class);
                        OrderEntity orderEntity = new OrderEntity();
                        orderEntity.setTitle(mWishBean.getTitle());
                        orderEntity.setTag(mWishBean.getTag());
                        orderEntity.setType(1);
                        orderEntity.setImgs(mWishBean.getImgs());
                        orderEntity.setCity(mWishBean.getCity());
                        orderEntity.setTickets(mWishBean.getTickets());
                        i.putExtra("OrderEntity", orderEntity);
                        startAnimationActivity(i);
                    } else {
                        startAnimationActivity(new Intent(this, LoginActivity.class));
                    }
                }
                break;
            // Any other id, including the title bar's back button, closes the screen.
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Passes the whole URL array and the start index under the "image_urls" and "image_index"
     * extras.
     */
    private void imageBrower(Context ctx, int position, String[] urls) {
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startAnimationActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing and clearing the share helper here releases what the share util holds once the
        // screen is gone.
        if (wx != null) {
            wx.close();
            wx = null;
        }
    }

}
