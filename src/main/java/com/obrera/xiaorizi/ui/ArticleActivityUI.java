/*
 * Renders an article detail screen from an ArticleBean. fillData fills in the header image, title,
 * tag, price, hours, contact and recommender, and starts getWeiboUrl on a background thread to
 * fetch a shortened share link. It builds the article body once by parsing the markup content
 * twice: getUrls gathers every image URL, and readXML turns h2, text and img nodes into views
 * through getLayoutItem. Tapping an image view opens ImagePagerActivity through imageBrower, with
 * the gathered URL list and the tapped index. addtips separately fills a horizontal strip of tip
 * items, whose two dots track whether the strip is scrolled to its end.
 */
package com.obrera.xiaorizi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.core.ui.BaseUI;
import com.core.utils.HttpUtils;
import com.core.view.CTextView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.presenter.ArticlePresenter;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.view.MyScrollView;
import com.obrera.xiaorizi.view.RoundImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ArticleActivityUI extends BaseUI<ArticlePresenter> {

    public ArticleActivityUI(ArticlePresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_new_aritcle, null);
    }

    public TextView want;
    public ImageView nback, nlike, nshare, head;
    public RelativeLayout article_title_bar, rec_con, shoper_con;
    public RoundImageView tuijian_pic;
    public LinearLayout article_content, tips_layout, progress, ShopTips, time_layout, qiandao_content, youhui_list;
    public TextView tuijian_name, tuijian_seen, details_address, details_phone;
    public LinearLayout want_num;
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
    public SimpleDateFormat sdf_1 = new SimpleDateFormat("E HH:mm");
    public TextView event_title, event_rectxt, event_tag, event_price, event_time, phone, event_address;
    public MyScrollView scroller;
    public FrameLayout.LayoutParams vpl;
    /**
     * getWeiboUrl sets the share fields; url_ is written later from its background thread, so it
     * keeps its previous value (initially null) until that request succeeds.
     */
    public String phonenum = "", title, url_, icon, name, location, address, shareurl;
    /**
     * Optional; when non-null, the scroller's touch listener passes it every touch event.
     */
    public GestureDetector gestureDetector;
    public Drawable backgroud;

    @Override
    public void findViews() {
        want_num = (LinearLayout) findViewById(R.id.want_num);
        want = (TextView) findViewById(R.id.want);
        scroller = (MyScrollView) findViewById(R.id.main_layout);
        article_title_bar = (RelativeLayout) findViewById(R.id.article_title_bar);
        nback = (ImageView) findViewById(R.id.nback);
        nlike = (ImageView) findViewById(R.id.nlike);
        nshare = (ImageView) findViewById(R.id.nshare);
        // The header height keeps a 192:320 ratio to screen width, and multiplying before dividing
        // keeps integer precision: a 1080 px wide screen gives 1080 * 192 / 320 = 648 px.
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 192 / 320;
        vpl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        head = (ImageView) findViewById(R.id.header);
        head.setLayoutParams(vpl);
        event_title = (TextView) findViewById(R.id.event_title);
        event_rectxt = (TextView) findViewById(R.id.event_rectxt);
        rec_con = (RelativeLayout) findViewById(R.id.rec_con);
        tuijian_seen = (TextView) findViewById(R.id.tuijian_seen);
        tuijian_name = (TextView) findViewById(R.id.tuijian_name);
        tuijian_pic = (RoundImageView) findViewById(R.id.tuijian_pic);
        shoper_con = (RelativeLayout) findViewById(R.id.shoper_con);
        ShopTips = (LinearLayout) findViewById(R.id.shoptips);
        article_content = (LinearLayout) findViewById(R.id.article_content);
        progress = (LinearLayout) findViewById(R.id.progress);
        scroller = (MyScrollView) findViewById(R.id.main_layout);
        backgroud = mContext.getResources().getDrawable(R.drawable.color_action_bar_bg);
        event_tag = (TextView) findViewById(R.id.event_tag);
        event_price = (TextView) findViewById(R.id.event_price);
        event_time = (TextView) findViewById(R.id.event_time);
        phone = (TextView) findViewById(R.id.phone);
        event_address = (TextView) findViewById(R.id.event_address);
        // The action-bar background drawable starts fully transparent (alpha 0 on the 0 to 255
        // scale).
        backgroud.setAlpha(0);
        scroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning false leaves the event unconsumed, so the scroller still scrolls
                // normally while the detector only observes.
                return false;
            }
        });
    }

    @Override
    public void fillData(BaseResponse data) {
        super.fillData(data);
    }

    /**
     * Null data does nothing. The text and visibility settings run on every call, but the body
     * under time_layout is built only on the first call and reattached afterwards, so later calls
     * keep the first article's body, shop name and tag.
     */
    public void fillData(ArticleBean data, boolean isItem) {
        if (data != null) {
            getWeiboUrl(data);
            head.setLayoutParams(vpl);
            loadImage(head, data.getImg());
            event_title.setText(data.getTitle());
            event_tag.setText("#" + data.getSpace().getName());
            // A per-person price of 0 hides the price row; otherwise a price of 50, for example,
            // shows as ¥50/人. Nothing here makes a hidden row visible again.
            if (data.getPer() == 0) {
                event_price.setVisibility(View.GONE);
            } else {
                event_price.setText("\u00A5" + data.getPer() + "/人");
            }
            // An empty shop time hides the time row instead of showing a blank line.
            if (!data.getShop_time().equals("")) {
                event_time.setText(data.getShop_time());
            } else {
                event_time.setVisibility(View.GONE);
            }
            phone.setText(data.getName() + ":" + data.getPhone());
            // The raw phone number and the location are kept in fields, separate from the combined
            // name:phone label.
            phonenum = data.getPhone();
            location = data.getLocation();
            event_address.setText(data.getAddress());

            // A recommender with a null or empty name hides the whole recommender block; otherwise
            // the block is made visible and filled.
            if (data.getRecommend_user().getName() == null || data.getRecommend_user().getName().equals("")) {
                rec_con.setVisibility(View.GONE);
                event_rectxt.setVisibility(View.GONE);
                tuijian_pic.setVisibility(View.GONE);
                tuijian_name.setVisibility(View.GONE);
            } else {
                rec_con.setVisibility(View.VISIBLE);
                loadImage(tuijian_pic, data.getRecommend_user().getHead_photo());
                tuijian_name.setText(data.getRecommend_user().getName());
                event_rectxt.setText(data.getRecommend_user().getSection());
            }
            // Clearing first matters because time_layout is reused, and adding a view that still
            // has a parent throws IllegalStateException.
            article_content.removeAllViews();
            // Built once per instance; this null check keeps repeat calls from parsing the content
            // again.
            if (time_layout == null) {
                time_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_nacdetail, null);
                TextView shop_name = (TextView) time_layout.findViewById(R.id.shop_name);
                TextView shop_tag = (TextView) time_layout.findViewById(R.id.shop_tag);
                shop_name.setText("「" + data.getName() + "」");
                shop_tag.setText(data.getSpace().getName());
                youhui_list = (LinearLayout) time_layout.findViewById(R.id.youhui_list);
                LinearLayout article_new_content = (LinearLayout) time_layout.findViewById(R.id.article_new_content);
                // Content is read through two separate streams because each parse consumes its
                // own; getUrls fills imageUrls, which image click handlers index into.
                ByteArrayInputStream bais = new ByteArrayInputStream(data.getContent().getBytes());
                getUrls(bais);
                ByteArrayInputStream baisa = new ByteArrayInputStream(data.getContent().getBytes());
                readXML(baisa, article_new_content);
            }
            article_content.setVisibility(View.VISIBLE);
            article_content.addView(time_layout);
        }

    }

    public void addtips(final ArticleBean data) {
        // Tip images are square, each 45/320 of the screen width: 1080 px gives 1080 * 45 / 320 =
        // 151 px after integer division. Every tip image shares this one LayoutParams instance.
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 45 / 320;
        int w = mContext.getResources().getDisplayMetrics().widthPixels * 45 / 320;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, h);
        llp.setMargins(DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 20), DensityUtil.dp2px(mContext, 20), 0);
        // tips_layout must already hold the inflated tips container before this runs, or these
        // lookups fail.
        LinearLayout pager_content = (LinearLayout) tips_layout.findViewById(R.id.pager_content);
        LinearLayout point_content = (LinearLayout) tips_layout.findViewById(R.id.point_content);
        final ImageView p1 = (ImageView) tips_layout.findViewById(R.id.point1);
        final ImageView p2 = (ImageView) tips_layout.findViewById(R.id.point2);
        HorizontalScrollView scroll = (HorizontalScrollView) tips_layout.findViewById(R.id.pager_scroll);
        // Fewer than five tips hide the two-dot indicator; five or more show it.
        if (data.getTips().size() < 5) {
            point_content.setVisibility(View.GONE);
        } else {
            point_content.setVisibility(View.VISIBLE);
        }
        // Each tip gets its own inflated item, appended in list order. Nothing clears the strip
        // first, so calling this twice duplicates the items.
        for (int i = 0; i < data.getTips().size(); i++) {
            LinearLayout item1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tipsitem, null);
            ImageView iv = (ImageView) item1.findViewById(R.id.tips_pic);
            TextView tipe_tx = (TextView) item1.findViewById(R.id.tipe_tx);
            iv.setLayoutParams(llp);
            loadImage(iv, data.getTips().get(i).getImg());
            tipe_tx.setText(data.getTips().get(i).getName());
            pager_content.addView(item1);
        }

        scroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        HorizontalScrollView scroll = ((HorizontalScrollView) v);
                        View view = scroll.getChildAt(0);
                        // During a drag, the strip counts as at its end when the content width is
                        // within 2 px of the visible right edge. For example, content 1500 px wide
                        // in a 1080 px view with scrollX 418 gives 418 + 1080 + 2 = 1500, so the
                        // two dot images swap. Only ACTION_MOVE updates the dots.
                        if (view.getMeasuredWidth() <= scroll.getScrollX() + scroll.getWidth() + 2) {
                            p1.setImageResource(R.drawable.specialoffer_head_point_n);
                            p2.setImageResource(R.drawable.more_listitem_point);
                        } else {
                            p1.setImageResource(R.drawable.more_listitem_point);
                            p2.setImageResource(R.drawable.specialoffer_head_point_n);
                        }
                        break;
                }
                return false;
            }

        });
    }


    @Override
    public void addListeners() {

    }

    String[] urls;
    /**
     * Filled by getUrls and read by the image click handlers; it stays null until getUrls reaches
     * START_DOCUMENT.
     */
    List<String> imageUrls;

    /**
     * Collects the src of every img tag, in document order, into imageUrls. The list is recreated at
     * START_DOCUMENT, so each call replaces it. A parse error stops collection and keeps what was
     * gathered.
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
                            // Consumes the event right after the img start tag, before the loop's
                            // own advance; for a self-closed img, that event is its END_TAG.
                            parser.next();
                        }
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
     * Instance-level flag set by a strong start tag and cleared by the next non-whitespace text,
     * which is then marked strong. It persists across readXML calls, so an unmatched strong
     * carries over to later text.
     */
    String p_tag = "";

    /**
     * Turns h2, img and text into views appended in document order. A p tag adds nothing itself;
     * its text arrives as a TEXT event, and every text node, except whitespace-only ones between
     * tags, becomes a paragraph view.
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        HashMap<String, String> params = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // params is shared across events, so it is cleared for each tag to keep
                        // keys such as src or strong from leaking into the next item.
                        params.clear();
                        if (name.equalsIgnoreCase("p")) {

                        } else if (name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText reads the heading text and leaves the parser on the h2 end
                            // tag, so that text is not emitted again as a paragraph. An h2
                            // containing nested tags makes nextText throw, which ends the whole
                            // parse.
                            String txt = parser.nextText();
                            params.put("txt", txt);
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            params.put("src", parser.getAttributeValue(null, "src"));
                            // width and height may be null; getLayoutItem sizes and loads the
                            // image only when height is present.
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("strong")) {
                            p_tag = "strong";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        //取标签中的数据
                        params.clear();
                        params.put("tag", "p");
                        if (!"".equals(p_tag)) {
                            params.put("strong", "true");
                            p_tag = "";
                        }
                        // Kept in its own try block so that one failing paragraph does not stop
                        // the rest of the document.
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
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the params from readXML to one view: p text, an h2 heading, or an img. Any other tag,
     * or an img with a null or empty src, produces an empty CTextView. Tags are matched by prefix,
     * and p is checked first.
     */
    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {
        String tag = params.get("tag");
        View view = null;
        if (tag.startsWith("p")) {
            view = new CTextView(mcContext);
            String text = params.get("txt");
            ((CTextView) view).setText(text);
            // Strong paragraphs use a darker color and 8 dp vertical padding, against 7 dp for
            // plain ones; both add 4 dp line spacing with multiplier 1.
            if (params.get("strong") != null) {
                ((CTextView) view).setTextColor(Color.parseColor("#474747"));
                ((CTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                view.setPadding(0, DensityUtil.dp2px(mContext, 8), 0, DensityUtil.dp2px(mContext, 8));
                ((CTextView) view).setLineSpacing(DensityUtil.dp2px(mContext, 4), 1);
            } else {
                ((CTextView) view).setLineSpacing(DensityUtil.dp2px(mContext, 4), 1);
                view.setPadding(0, DensityUtil.dp2px(mContext, 7), 0, DensityUtil.dp2px(mContext, 7));
                ((CTextView) view).setTextColor(Color.parseColor("#676767"));
                ((CTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                ((CTextView) view).setLineSpacing(DensityUtil.dp2px(mContext, 4), 1);
            }
        } else if (tag.startsWith("h2")) {
            view = new CTextView(mcContext);
            view.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 15));
            String text = params.get("txt");
            ((CTextView) view).setLineSpacing(DensityUtil.dp2px(mContext, 4), 1);
            ((CTextView) view).setText(text);
            ((CTextView) view).setTextColor(Color.parseColor("#363636"));

            ((CTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));

        } else if (tag.startsWith("img")) {
            String src = params.get("src");
            final String width = params.get("width");
            final String height = params.get("height");
            if (!"".equals(src) && src != null) {
                view = new ImageView(mcContext);
                // The src is stored on the view so the click handler can find it in imageUrls.
                view.setTag(R.id.tag_first, src);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Opens the pager at this image's src within imageUrls; with duplicate URLs the
                        // last match wins, and an absent one opens at index 0.
                        int num = 0;
                        // The array is copied from imageUrls at click time, so it reflects
                        // whatever the last getUrls call collected.
                        String url[] = new String[imageUrls.size()];
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(arg0.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(mcContext, num, url);
                    }
                });
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without a height, the ImageView gets no size and no image is loaded. Otherwise
                // it spans the screen width, with its height scaled by the tag's aspect ratio:
                // width 600 and height 400 on a 1080 px screen give 400 * 1080 / 600 = 720 px. A
                // missing or non-numeric width or height throws inside the try and leaves the
                // image unloaded.
                if (height != null) {
                    try {
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                        float s_h = h * s_w / w;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) s_w, (int) s_h);
                        view.setLayoutParams(llp);
                        // Margins set after setLayoutParams still apply, because the view holds
                        // this same params object.
                        llp.topMargin = DensityUtil.dp2px(mContext, 5);
                        llp.bottomMargin = DensityUtil.dp2px(mContext, 5);
                        loadImage((ImageView) view, src);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                view = new CTextView(mcContext);
                ((CTextView) view).setText("");
            }
        } else {
            view = new CTextView(mcContext);
            ((CTextView) view).setText("");
        }
        return view;
    }

    /**
     * Passes the pager the full URL array under image_urls and the start position under
     * image_index.
     */
    public static void imageBrower(Context ctx, int position, String urls[]) {
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        ctx.startActivity(intent);
    }

    /**
     * Stores the title, image, name and share URL at once, then calls a URL-shortening endpoint on
     * a new thread. The reply is read as a JSON array, and url_ takes url_short from its last
     * element; any failure is logged and leaves url_ unchanged.
     */
    public void getWeiboUrl(final ArticleBean data) {
        title = data.getTitle();
        icon = data.getImg();
        name = data.getName();
        shareurl = data.getShare_url();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtils.getInstance().get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long=" + data.getShare_url());
                try {
                    JSONArray ja = new JSONArray(json);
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

}
