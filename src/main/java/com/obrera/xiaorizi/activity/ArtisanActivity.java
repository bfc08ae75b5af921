/*
 * Shows one craftsman's detail page. initData fetches the record by the "id" extra; when the
 * response code is 1 it stores the result in info and bean, fills the screen through loadData, and
 * asks for a short share link. loadData parses the HTML-like content body twice: first to collect
 * image addresses for the full-screen viewer, then to build one view per heading, paragraph or
 * image inside llcontent. The click handler things toggles likes, opens comments, shares or
 * leaves; a like change updates info and reruns loadData to refresh the counts and icon. finish
 * returns RESULT_OK only when the record loaded and is not liked.
 */
package com.obrera.xiaorizi.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CraftmanInfo;
import com.obrera.xiaorizi.util.DensityUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.ArtisanUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ArtisanActivity extends BaseBackActivity<ArtisanUI> {

    /**
     * info holds the whole response, including counts and the liked flag; bean is its craftsman
     * data. Both stay null until a load succeeds, which is why things checks them before use.
     */
    private CraftmanInfo info;
    private CraftmanInfo.CraftmandataBean bean;
    private WeiXinShareUtil weixinShareUtil;
    /**
     * Copy of the like count taken on each loadData; addLike and deleteLike add or subtract one
     * from it and store the result in info, and the next loadData copies it back here.
     */
    int likenum;
    /**
     * Every img src from the content in document order, rebuilt by getUrls; image click handlers
     * look up the tapped address here to pick the viewer's starting page.
     */
    List<String> imageUrls;
    /**
     * Set to "strong" by a strong tag and cleared by the next non-whitespace text, which is then
     * styled bold; being a field, it keeps its value between parses.
     */
    String p_tag = "";
    /**
     * Stays empty until getShortUrl succeeds, so sharing before then passes an empty short link.
     */
    String shortUrl = "";
    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        weixinShareUtil = new WeiXinShareUtil(this);
        AppContext.getApi().getCraftsman(id, new JsonCallback<CraftmanInfo>(CraftmanInfo.class) {
            @Override
            public void onSuccess(CraftmanInfo craftmanInfo, Call call, Response response) {
                // info is set before the code check, so any other code leaves info set but bean
                // null, and neither the content nor the short link is loaded.
                info = craftmanInfo;
                if (info.getCode() == 1) {
                    bean = info.getCraftmandata();
                    loadData();
                    getShortUrl();
                }
            }

            // onAfter runs after both success and failure, so the loading view shown in
            // bindEventListener is hidden either way.
            @Override
            public void onAfter(@Nullable CraftmanInfo craftmanInfo, @Nullable Exception e) {
                super.onAfter(craftmanInfo, e);
                hideLoadingView();
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }


    private void getShortUrl(){
        // Expects a JSON body whose "urls" array holds, first, an object carrying "url_short"; any
        // parse failure is swallowed and shortUrl keeps its previous value.
        AppContext.getApi().getShortUrl(bean.share_url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    JSONObject js_ = (JSONObject) js.getJSONArray("urls").get(0);
                    shortUrl = js_.getString("url_short");
                }catch (Exception e){}
            }
        });
    }

    private void loadData(){
        mViewDelegate.tv_title.setText(bean.getTitle());
        likenum = info.getLikenum();
        // Counts of 1000 and above are capped in the label: 999 shows "999", 1500 shows "999+".
        // The comment count follows the same rule.
        if(info.getLikenum() < 1000){
            mViewDelegate.tvLike.setText(info.getLikenum()+"");
        }else {
            mViewDelegate.tvLike.setText("999+");
        }
        if(info.getCommentnum() < 1000){
            mViewDelegate.tvComment.setText(info.getCommentnum()+"");
        }else {
            mViewDelegate.tvComment.setText("999+");
        }
        // The content goes into two separate streams because each parser consumes and closes its
        // own; getUrls must run first so imageUrls is filled before any image click handler built
        // by readXML can use it.
        ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(bean.getContent().getBytes());
        getUrls(tInputStringStream);
        ByteArrayInputStream tInputStringStream_ = new ByteArrayInputStream(bean.getContent().getBytes());
        // Clearing llcontent first lets loadData rerun after a like change without duplicating the
        // article views.
        mViewDelegate.llcontent.removeAllViews();
        readXML(tInputStringStream_,mViewDelegate.llcontent);
        if(!info.has_liked){
            mViewDelegate.nlike.setImageResource(R.mipmap.ncollect_3);
        }else {
            mViewDelegate.nlike.setImageResource(R.mipmap.ncollect_2);
        }
    }

    @Override
    protected void bindEventListener() {
        showLoadingView();
    }

    @Override
    protected Class<ArtisanUI> getDelegateClass() {
        return ArtisanUI.class;
    }


    /**
     * Click handler for the page's buttons, where ll_go and nlike share the like toggle. The pulse
     * animation plays once the user is logged in, even before the record loads; the request goes
     * out only when info and bean exist.
     */
    public void things(View view){
        switch (view.getId()){
            case R.id.ll_go:
            case R.id.nlike:
                UmengUtils.onEvent(mContext,"craftsman_detail_like");
                if(SharePrefrenUtil.isLogin()){
                    propertyValuesHolder(mViewDelegate.iv_like);
                    if(info==null || bean==null)
                        return;
                    // has_liked picks the request: unliked sends addLike, liked sends deleteLike,
                    // each keyed by the craftsman id as a string.
                    if(!info.has_liked){
                        addLike(bean.getId()+"");
                    }else {
                        deleteLike(bean.getId()+"");
                    }

                }else {
                    toLogin();
                }
                break;
            case R.id.ll_comment:
                // The comment list receives the craftsman id and the craftsman root type; nothing
                // happens until the record has loaded.
                if(info !=null && info.getCraftmandata() != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, CommentListActivity.class);
                    i.putExtra("id", info.getCraftmandata().getId() + "");
                    i.putExtra("type", BaseActivity.ROOT_TYPE_JIANGREN);
                    startActivity(i);
                }
                break;
            case R.id.nshare:
                UmengUtils.onEvent(mContext,"craftsman_detail_share");
                // Share passes the title, the image, the short link (empty if not yet fetched),
                // the name in corner brackets and the full share URL.
                if(bean !=null)
                    new ThirdShareUtils(this).fenxiang(bean.getTitle(),bean.getImg(),shortUrl,"「"+bean.getName()+"」",bean.share_url,weixinShareUtil);
                break;
            case R.id.nback:
                finishAnimationActivity();
                break;
        }
    }

    private void deleteLike(String id){
        // On code 1 the liked flag is cleared and the count lowered by one (for example, likenum
        // 10 becomes 9), then loadData redraws the labels and icon. Any other code shows a failure
        // toast and changes nothing.
        AppContext.getApi().deletLike(id, BaseActivity.ROOT_TYPE_JIANGREN, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                BaseEntity infos = baseEntity;
                if(infos.getCode() == 1){
                    info.has_liked = false;
                    int likes = likenum-1;
                    info.setLikenum(likes);
                    loadData();
                }else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }
    private void addLike(String id){
        // Mirror of deleteLike: on code 1 it sets the liked flag and raises the count by one (for
        // example, 9 becomes 10), then redraws.
        AppContext.getApi().addLike(id, BaseActivity.ROOT_TYPE_JIANGREN, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                BaseEntity infos = baseEntity;
                if(infos.getCode() == 1){
                    info.has_liked = true;
                    int likes = likenum+1;
                    info.setLikenum(likes);
                    loadData();
                }else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }

    private void toLogin(){
        Intent i = new Intent();
        i.setClass(mContext,LoginActivity.class);
        startActivity(i);
    }




    // 提取HTML代码中的图片
    public void getUrls(InputStream inStream) {
        // The content is parsed as XML, so it must be well formed; a parse error stops collection,
        // and URLs found before it stay in the list.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            // 获取事件类型
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // A fresh list is made at the start of each parse, so URLs from an earlier
                        // loadData do not accumulate.
                        imageUrls = new ArrayList<String>();        // 初始化图片地址集合
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                imageUrls.add(src);
                            }
                            // After an img tag one extra event is consumed here, on top of the
                            // loop's own next call.
                            parser.next();
                        }
                        break;
                    default:
                        break;
                }
                // 跳过这个事件，继续下一个事件
                eventType = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 解析XML文件
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        XmlPullParser parser = Xml.newPullParser();
        // params is reused for every view; getLayoutItem reads it at once, and clearing it per tag
        // or text keeps keys from one element out of the next.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        params.clear();
                        // A p tag adds nothing itself; its text arrives as a TEXT event handled
                        // below.
                        if (name.equalsIgnoreCase("p")) {
                        } else if (name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText consumes the heading's text and end tag, so that text never
                            // reaches the TEXT branch and is not added twice.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            // Missing attributes are stored as null; getLayoutItem then returns an
                            // empty view when there is no src, and leaves the image unsized and
                            // unloaded when there is no height.
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("strong")) {
                            p_tag = "strong";
                        }
                        break;
                    // Every TEXT event adds a paragraph view, except whitespace-only ones.
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag", "p");
                        // Only the first non-whitespace text after a strong tag is bold:
                        // "<p><strong>A</strong>B</p>" makes A bold and B normal.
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
                        break;
                    // 结束元素事件
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // 跳过这个事件，继续下一个事件
                eventType = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 动态生成列表内容
     */
    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {
        TextView tv_content;
        String tag = params.get("tag");
        if (tag.startsWith("p")) {
            tv_content = new TextView(mcContext);
            String txt = params.get("txt");
            tv_content.setText(txt);
            if (params.get("strong") != null) {
                tv_content.setTextColor(Color.parseColor("#474747"));
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                tv_content.setPadding(0, DensityUtil.dp2px(mContext,8), 0, DensityUtil.dp2px(mContext,8));
                tv_content.setLineSpacing(DensityUtil.dp2px(mContext,4),1.0f);
            } else {
                tv_content.setLineSpacing(DensityUtil.dp2px(mContext,4),1.0f);
                tv_content.setPadding(0, DensityUtil.dp2px(mContext,7), 0, DensityUtil.dp2px(mContext,7));
                tv_content.setTextColor(Color.parseColor("#676767"));
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                tv_content.setLineSpacing(DensityUtil.dp2px(mContext,4),1.0f);
            }
            return tv_content;
        } else if (tag.startsWith("h2")) {
            tv_content = new TextView(mcContext);
            tv_content.setPadding(0, DensityUtil.dp2px(mContext,15), 0, DensityUtil.dp2px(mContext,15));
            String txt = params.get("txt");
            tv_content.setLineSpacing(DensityUtil.dp2px(mContext,4),1.0f);
            tv_content.setText(txt);
            tv_content.setTextColor(Color.parseColor("#363636"));
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
            return tv_content;
        } else if (tag.startsWith("img")) {
            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");
            if (!"".equals(src) && src != null) {


                ImageView imageView = new ImageView(mcContext);
                imageView.setTag(R.id.tag_first, src);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Copies imageUrls into an array and finds the index of the tapped src;
                        // with duplicates the last match wins, and with no match the viewer opens
                        // at 0.
                        String[] url = new String[imageUrls.size()];
                        int num = 0;
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(view.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(mcContext, num, url);
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (height != null) {
                    try {
                        // A missing or non-numeric width or height throws here, so the catch
                        // leaves the image unsized and unloaded.
                        float s_height = Float.parseFloat(height);
                        float s_width = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                        // Height is scaled so the image fills the screen width at its aspect
                        // ratio: width 600 and height 400 on a 1080 px screen give 400*1080/600 =
                        // 720 px.
                        float s_h = (s_height * s_w) / s_width;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) s_h);
                        imageView.setLayoutParams(llp);
                        llp.topMargin = DensityUtil.dp2px(mContext,5);
                        llp.bottomMargin = DensityUtil.dp2px(mContext,5);

                        // The image is loaded only after sizing succeeds, and the placeholder
                        // shows until it arrives.
                        ImageLoaderUtil.getInstance().loadImage(AppContext.context(),
                                new ImageLoader.Builder().url(src + "")
                                        .placeHolder(R.drawable.placeholder)
                                        .imgView(imageView)
                                        .build());

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
                return imageView;
            } else {
                TextView textView = new TextView(mcContext);
                textView.setText("");
                return textView;
            }
        } else {
            TextView textView = new TextView(mcContext);
            textView.setText("");
            return textView;
        }
    }

    /**
     * Opens the full-screen image pager at position, with all urls passed as extras.
     */
    public static void imageBrower(Context ctx, int position, String[] urls){
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        ctx.startActivity(intent);
    }

    public void propertyValuesHolder(View view) {

        // Grows the view to 1.5 times on both axes and back again over 1000 ms.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f,1.0f);

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f);

        ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder).setDuration(1000).start();
    }

    @Override
    public void finish() {
        // Only a loaded, unliked record returns RESULT_OK; a liked record, or a page that never
        // loaded, finishes with the default result.
        if(info != null){
            if(!info.has_liked){
                Intent is = new Intent();
                setResult(RESULT_OK,is);
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share helper created in initData.
        weixinShareUtil.close();
    }
}
