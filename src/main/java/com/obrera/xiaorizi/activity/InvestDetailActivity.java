/*
 * Shows the detail page for one investment shop passed in the launch intent. The title comes from
 * the serialized bean. The bean's content markup is parsed twice: first to collect every img src
 * for the image click handler, then to build a TextView or ImageView per paragraph, heading or
 * picture, appended to the article layout. A detail request fetches the ticket whose price is
 * shown and later paid. The order button opens SubscribeActivity. The deposit button requires
 * login and a bound phone, registers interest with the server, then opens PayActivity with the
 * ticket.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.IdInfo;
import com.obrera.xiaorizi.entitys.InvestIndexResponse;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.entitys.openShopPrice;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.InvestDetailActivityUI;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

public class InvestDetailActivity extends BaseBackActivity<InvestDetailActivityUI> {
    /**
     * 内容中img标签的图片URL
     */
    List<String> imageUrls;
    /**
     * The container that readXML appends every generated view to. bindEventListener assigns it, so
     * it must be set before initViewData runs.
     */
    private LinearLayout mLLContent;
    /**
     * Set by a strong start tag and cleared by the next non-whitespace text, which it marks for
     * the strong style.
     */
    String p_tag = "";
    private InvestIndexResponse.InvestshopdataBean mInvestshopdataBean;
    TextView tvPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, which is where the view delegate becomes usable; the
        // detail callback writes the price into it.
        tvPrice= (TextView) mViewDelegate.get(R.id.tv_price);
    }

    @Override
    protected void initData() {
        // Without the shop bean there is nothing to render, so the screen closes. The detail
        // request below is still issued.
        mInvestshopdataBean = (InvestIndexResponse.InvestshopdataBean) getIntent().getSerializableExtra("invest_shop");
        if (mInvestshopdataBean != null) {
            initViewData();
        } else {
            finishAnimationActivity();
        }
        // Defaults to 0 when the extra is absent. The same id is later sent for the order and the
        // deposit.
        id = getIntent().getIntExtra("invest_shop_id", 0);

        showLoadingView();
        AppContext.getApi().getDetail(id,new JsonCallback<openShopPrice>(openShopPrice.class) {
            @Override
            public void onSuccess(openShopPrice result, Call request, Response response) {
                if (result.getCode() == 1) {
                    // Only the first ticket is used. It is kept in ticketsBean for the deposit
                    // button, so with no tickets the deposit does nothing.
                    if (result.getData().getTickets().size() > 0) {
                        ticketsBean = result.getData().getTickets().get(0);
                        // The price is truncated, not rounded, before display; for example 199.9
                        // shows as "199元".
                        tvPrice.setText((int) ticketsBean.getPrice() + "元");
                    }
                }
            }

            @Override
            public void onAfter(@Nullable openShopPrice o, @Nullable Exception e) {
                super.onAfter(o, e);
                // The loading view is hidden in onAfter, which the callback uses for both success
                // and failure, so it does not stay up after an error.
                hideLoadingView();
            }
        });
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeftBackButton("", this);
        mLLContent = (LinearLayout) mViewDelegate.get(R.id.article_content);
        //预约看店
        mViewDelegate.setOnClickListener(this, R.id.btn_to_order, R.id.btn_deposit);
    }

    @Override
    protected Class<InvestDetailActivityUI> getDelegateClass() {
        return InvestDetailActivityUI.class;
    }

    private TicketsBean ticketsBean;
    int id;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;

            case R.id.btn_to_order:
                if (!SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Type 20 is passed along with the shop id; the same 20 is sent in the deposit's
                // interest call.
                Intent intent = new Intent(this, SubscribeActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 20);
                startAnimationActivity(intent);
                break;
            case R.id.btn_deposit:
                if (!SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(this, LoginActivity.class));
                        return;
                    }

                    // A deposit needs a bound phone number. Without one the user is sent to
                    // InputActivity, which goes into phone-binding mode when the "setphone" extra
                    // is non-null.
                    String phone = SharePrefrenUtil.getInfo().getPhone();
                    if (TextUtils.isEmpty(phone)) {
                        Intent intent1 = new Intent(this, InputActivity.class);
                        intent1.putExtra("setphone", phone);
                        intent1.putExtra("text", phone);
                        startAnimationActivity(intent1);
                        return;
                    }

                    // The ticket comes from the detail request, so a tap before it returns, or on
                    // a shop with no tickets, is ignored.
                    if (ticketsBean == null) {
                        return;
                    }
                    showLoadingView();
                    // Registers interest with the user's name, phone and the integer ticket price.
                    // The server's new record id is passed to PayActivity as a string together
                    // with the ticket and isOpen 3.
                    AppContext.getApi().interest(SharePrefrenUtil.getInfo().getName(), phone, "", (int) ticketsBean.getPrice() + "", "", 20, id, new JsonCallback<IdInfo>(IdInfo.class) {
                        @Override
                        public void onSuccess(IdInfo result, Call request, Response response) {
                            if (result.getCode() == 1) {
                                Intent i = new Intent(InvestDetailActivity.this, PayActivity.class);
                                i.putExtra("info", ticketsBean);
                                i.putExtra("isOpen", 3);
                                i.putExtra("id", result.getData().getId() + "");
                                startAnimationActivity(i);
                            }
                        }

                        @Override
                        public void onAfter(@Nullable IdInfo o, @Nullable Exception e) {
                            super.onAfter(o, e);
                            hideLoadingView();
                        }
                    });
                break;
        }
    }

    private void initViewData() {

        getBaseTitleBar().setCenterTitle(mInvestshopdataBean.getTitle());

        addDetailFromXML();

    }


    /**
     * Two separate streams are needed because getUrls reads its stream to the end and closes it,
     * and a ByteArrayInputStream is not rewound for the second pass.
     */
    private void addDetailFromXML() {
        //内容的xml文本转化成字节流

        ByteArrayInputStream bais = new ByteArrayInputStream(mInvestshopdataBean.getContent().getBytes());
        getUrls(bais);
        //因为上面获得urls时候需要流，读到末了，没有重置，所以这里面要重新写个字节流
        ByteArrayInputStream baisa = new ByteArrayInputStream(mInvestshopdataBean.getContent().getBytes());
        readXML(baisa, mLLContent);


    }


    public void getUrls(InputStream inStream) {

        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();

        try {


            // 设置输入流 并指明编码方式
            parser.setInput(inStream, "UTF-8");

            int eventType = parser.getEventType();


            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:

                        // The URL list is recreated at the start of each parse, so calling getUrls
                        // again replaces the old list instead of adding to it.
                        imageUrls = new ArrayList<String>();

                        break;

                    case XmlPullParser.START_TAG:

                        if (parser.getName().equalsIgnoreCase("img")) {

                            // An img with no src is skipped.
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                imageUrls.add(src);
                            }

                            // This extra next() plus the loop's own next() means the event right
                            // after an img start tag is never examined; for a self-closing img
                            // that is its end tag.
                            eventType = parser.next();


                        }


                        break;

                }

                eventType = parser.next();

            }

            //关闭字节输入流
            inStream.close();

        } catch (Exception e) {

            // A parse error ends the scan. The URLs found so far stay in imageUrls.
            e.printStackTrace();
        }
    }

    public void readXML(InputStream inStream, LinearLayout article_new_content) {

        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();

        // One map is reused for every item. It is cleared before each start tag and text event so
        // no attribute carries over to the next view.
        HashMap<String, String> params = new HashMap<String, String>();
        try {

            // 设置输入流 并指明编码方式
            parser.setInput(inStream, "UTF-8");

            // 产生第一个事件
            int eventType = parser.getEventType();

            // 只要不是文档结束事件
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        String name = parser.getName();
                        params.clear();
                        //判断开始标签元素是p、h2、img还是strong

                        if (name.equalsIgnoreCase("p")) {
                            // p标签的文字在TEXT事件中处理
                        } else if (name.equalsIgnoreCase("h2")) {

                            params.put("tag", "h2");
                            // nextText reads the heading's text and moves to its end tag, so the
                            // same text does not come back as a separate TEXT event and appear
                            // twice.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            // Any of these attributes may be absent, which puts null in the map;
                            // getLayoutItem handles a missing src and missing sizes.
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("strong")) {
                            // For example, "<p><strong>Title</strong> more</p>" gives "Title" in
                            // the strong style and " more" as a normal paragraph, because the flag
                            // is cleared after the first text.
                            p_tag = "strong";
                        }

                        break;

                    case XmlPullParser.TEXT:

                        // Whitespace between tags, such as line breaks in the markup, would
                        // otherwise turn into empty paragraphs.
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag", "p");
                        if (!("".equals(p_tag))) {
                            params.put("strong", "true");
                            p_tag = "";
                        }
                        // A failure building or adding one paragraph is printed and skipped, so
                        // parsing goes on with the rest of the document.
                        try {
                            params.put("txt", parser.getText());

                            article_new_content.addView(getLayoutItem(params, mContext));
                        } catch (Exception r) {
                            r.printStackTrace();
                        }

                        break;
                }

                // 如果xml没有结束，则导航到下一个节点
                eventType = parser.next();
            }

            inStream.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Builds one view from the map filled by readXML. "p" and "h2" become styled TextViews, "img"
     * an ImageView, and anything else an empty TextView. Tags are matched with startsWith, so the
     * order of the checks matters.
     */
    public View getLayoutItem(HashMap<String, String> params, Context mcContext) {
        final Context mcc = mcContext;
        String tag = params.get("tag");
        View item = null;
        if (tag.startsWith("p")) {
            TextView txt = new TextView(mcContext);
            String mtxt = params.get("txt");
            item = txt;
            txt.setText(mtxt);

            // The strong style differs from a plain paragraph only in a darker color (#474747
            // against #676767) and 8dp instead of 7dp vertical padding; the text size is the same.
            if (params.get("strong") != null) {
                txt.setTextColor(Color.parseColor("#474747"));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                txt.setPadding(0, DensityUtil.dip2px(mContext, 8), 0, DensityUtil.dip2px(mContext, 8));
                txt.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            } else {
                txt.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);  //行间距
                txt.setPadding(0, DensityUtil.dip2px(mContext, 7), 0, DensityUtil.dip2px(mContext, 7));
                txt.setTextColor(Color.parseColor("#676767"));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                txt.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            }
        } else if (tag.startsWith("h2")) {
            TextView txt = new TextView(mcContext);
            txt.setPadding(0, DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15));
            String mtxt = params.get("txt");
            txt.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            item = txt;
            txt.setText(mtxt);
            txt.setTextColor(Color.parseColor("#363636"));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
        } else if (tag.startsWith("img")) {

            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");
            // An img without a usable src becomes an empty TextView, so the layout still gets a
            // child but nothing loads.
            if ("".equals(src) || src == null) {
                TextView txt = new TextView(mcContext);
                item = txt;
                txt.setText("");
            } else {
                ImageView imgview = new ImageView(mContext);
                item = imgview;
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                // The src is stored on the view so the click handler can find which entry of
                // imageUrls was tapped.
                imgview.setTag(R.id.tag_first, src);
                imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //找出点击的图片在列表中的位置
                        int num = 0;
                        // The whole list is copied for the browser, and the position is the last
                        // index whose URL equals the tapped view's src; with duplicate URLs the
                        // later one wins.
                        String[] url = new String[imageUrls.size()];
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(arg0.getTag(R.id.tag_first).toString())) {

                                num = i;
                            }
                        }

                        imageBrower(mcc, num, url);
                    }
                });
                // Without a height attribute the view keeps its default layout, and the picture is
                // loaded all the same.
                if (height != null) {
                    try {
                        float h = Float.parseFloat(height);
                        // A missing or non-numeric width throws here, and the catch leaves the view
                        // unsized.
                        float w = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                        // The height is scaled so the picture fills the screen width at its own
                        // aspect ratio. For example, height 300 and width 600 on a 1080-pixel-wide
                        // screen give 300 × 1080 / 600 = 540 pixels. A width of 0 makes the result
                        // infinite, which the int cast turns into Integer.MAX_VALUE.
                        float s_h = (h * s_w) / w;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) s_h);
                        imgview.setLayoutParams(llp);
                        // The margins are set on the params object already attached to the view,
                        // so they apply through the view's reference to it.
                        llp.setMargins(0, DensityUtil.dip2px(mContext, 5), 0, DensityUtil.dip2px(mContext, 5));
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                }
                // src is concatenated with "" so the builder always gets a String. The placeholder
                // shows until the download finishes.
                ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                        .url(src + "")
                        .placeHolder(R.drawable.placeholder)
                        .imgView(imgview)
                        .build());
            }
        } else {
            TextView txt = new TextView(mcContext);
            item = txt;
            txt.setText("");
        }


        return item;
    }

    private void imageBrower(Context ctx, int position, String[] urls) {
    }
}
