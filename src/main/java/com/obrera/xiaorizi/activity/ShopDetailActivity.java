/*
 * Shows one shop's detail page and handles what the user does on it. onCreate sets up a
 * transparent status bar and sizes the header image, then either waits for a shared-element enter
 * transition or goes straight on. Only after that does initOtherViews bind the views and
 * getShopDetail fetch the shop, so every network callback can rely on the bound fields. A
 * successful fetch fills datas and shopInfo, which setData, the two list builders, the click
 * handlers, scroll and finish all read. setData renders the shop's markup content into views
 * through getUrls, readXML and getLayoutItem, and like toggles update the count through the API
 * and redraw the avatar grid.
 */
package com.obrera.xiaorizi.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.ShopDetail;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.ShopDetailUI;
import com.obrera.xiaorizi.widget.CircularImageView;
import com.obrera.xiaorizi.widget.HeadZoomScrollView;
import com.lzy.imagepicker.view.SystemBarTintManager;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseActivity;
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

/**
 * Serves as the click listener for the ids registered in initOtherViews and as the scroll callback
 * of HeadZoomScrollView. The delegate mViewDelegate, created from getDelegateClass, resolves most
 * views by id.
 */
public class ShopDetailActivity extends BaseActivity<ShopDetailUI>
        implements View.OnClickListener, HeadZoomScrollView.OnScrollChanged {
    private LinearLayout article_content;
    /**
     * Holds the img src URLs from the shop content in document order, built by getUrls. Each
     * image's click handler copies this list into the array passed to the image viewer.
     */
    private List<String> imageUrls;
    private LinearLayout time_layout;
    /**
     * Set to "strong" by readXML when it meets a strong start tag, so the next non-blank text
     * event becomes an emphasised paragraph. That text event then resets it to empty.
     */
    private String p_tag = "";
    private TextView event_title;
    private TextView event_price;
    private TextView event_time;
    private TextView event_tag;
    private TextView event_address;
    private TextView event_rectxt;
    private RelativeLayout rec_con;
    private TextView tuijian_name;
    private ImageView tuijian_pic;
    private RelativeLayout rlOwner;
    private CircularImageView ivOwner;
    private TextView same_title;
    private TextView suitable_title;
    private TextView phone;
    private ImageView nback, nlike, nshare;
    private TextView tv_title;
    private TextView tv_like;
    private TextView tv_comment;
    private ImageView iv_like;
    private TextView tvNum;
    private TextView tvShop;
    private TextView tvWx;
    private TextView mTvCheckShop;
    private TextView tvError;
    private LinearLayout llnum;
    private RecyclerView recyclerView, same_re, suitable_re;
    private String mShopId;
    /**
     * Holds the full response from getShopDetail, including like count, comment count, avatars and
     * recommendations. It is null until a successful response arrives.
     */
    private ShopDetail datas;
    /**
     * Holds the shop payload from datas. It stays null until the fetch succeeds, which is why
     * several click handlers check it before use.
     */
    private ShopDetail.ShopInfo shopInfo;
    /**
     * Copied from shopInfo in setData and read by the phone and address click cases in things.
     */
    private String phonenum;
    private String location;

    private RelativeLayout mTitle;
    private HeadZoomScrollView sv;
    private ImageView ivHeader;
    /**
     * A single drawable instance whose alpha scroll() changes and then reapplies to the title bar.
     * The not-found branch also forces it to fully opaque.
     */
    private Drawable backgroud;
    /**
     * Header size shared by the header image and scroll(), where its height is the scroll distance
     * over which the title bar fades in.
     */
    private LinearLayout.LayoutParams headerLayoutParams;
    private View wantline, vline;
    /**
     * Becomes true on the first like tap, even before login. finish only returns a result when
     * this is set.
     */
    private boolean islike;

    /**
     * Stays empty until getShortUrl succeeds, and sharing passes whatever value it holds at tap
     * time.
     */
    private String shortUrl = "";

    private View mLLContent;
    private View mLLFooter;
    private View mLLTitle;
    private View mRlVipBonus;
    private TextView mTvVipBonusDesc;
    private Window window;

    private WeiXinShareUtil wx;
    private TextView mShopName;
    private TextView mShopName2;
    private TextView btnOpen;
    /**
     * True only between the end of the enter transition and the first back press. onBackPressed
     * uses it to choose the reverse animation.
     */
    private boolean finishEnter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as a field because scroll() later switches the status bar icon style through this
        // window's decor view.
        window = getWindow();
        // From API 21 the layout extends under a transparent status bar. Older versions use a
        // translucent bar tinted transparent instead.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
        }
        long anim_duration = 400;
        // When the activity is being restored there is nothing to animate, so the enter transition
        // runs with zero duration.
        if (savedInstanceState != null) anim_duration = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Gives a 320:192 header, so a 1080 px wide screen yields a 648 px high header.
        int height = width * 192 / 320;
        headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, height);
        ivHeader = (ImageView) mViewDelegate.get(R.id.header_img);

        // String concatenation turns a missing "shop_header" extra into the text "null" rather
        // than passing a null URL.
        ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(),
                new ImageLoader.Builder().url("" + getIntent().getStringExtra("shop_header"))
                        .imgView(ivHeader)
                        .build());
        ivHeader.setLayoutParams(headerLayoutParams);

        finishEnter = false;
        mShopId = getIntent().getStringExtra("shop_id");
        boolean isEasyTransition = getIntent().getBooleanExtra("isEasyTransition", false);
        // On the transition path, view binding and the network request wait until the animation
        // ends. isDestroyed stops that late callback from touching a finished activity.
        if (isEasyTransition) {
            EasyTransition.enter(this, anim_duration, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finishEnter = true;
                    if (isDestroyed())
                        return;
                    initOtherViews();
                    getShopDetail();
                }
            });
        } else {
            // Without a transition the header starts hidden. setData shows it again only when the
            // shop's isShowImg flag is set.
            ivHeader.setVisibility(View.GONE);
            initOtherViews();
            getShopDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void bindEventListener() {

    }

    @Override
    protected Class<ShopDetailUI> getDelegateClass() {
        return ShopDetailUI.class;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected boolean isShowTitleBar() {
        // The page draws its own title bar (article_title_bar), so the base title bar is turned
        // off.
        return false;
    }

    /**
     * Pre-fills the title, category, price and name from the "shop" list item passed in the
     * intent, so text appears before the network returns. setData later overwrites it. It must run
     * after initOtherViews has bound these views, which is why it is called from there.
     */
    private void initTitleViews() {
        ShopResponse.ShopdataBean.CurrentObjectsBean shop = (ShopResponse.ShopdataBean.CurrentObjectsBean) getIntent()
                .getSerializableExtra("shop");
        if (shop != null) {
            event_title.setText(shop.getTitle());
            tv_title.setText(shop.getTitle());
            if (shop.getSpace_tag() != null) {
                event_tag.setText("" + shop.getSpace_tag().getName());
            }
            // An average cost of 0 means no price, so the price line is hidden instead of showing
            // ¥0.
            if (shop.getAvg_cost() == 0) {
                event_price.setVisibility(View.GONE);
            } else
                event_price.setText("¥" + shop.getAvg_cost() + "/人");

            mShopName.setText("「" + shop.getName() + "」");
        }
    }


    /**
     * Binds every view field and registers listeners. Anything that touches views, including
     * getShopDetail's callbacks, must run after this. The null check on the delegate means nothing
     * is bound if it is absent.
     */
    private void initOtherViews() {
        if (mViewDelegate != null) {
            mTitle = (RelativeLayout) mViewDelegate.get(R.id.article_title_bar);
            sv = (HeadZoomScrollView) mViewDelegate.get(R.id.main_layout);
            mLLTitle = mViewDelegate.get(R.id.ll_title);
            mLLTitle.setVisibility(View.VISIBLE);
            mLLContent = mViewDelegate.get(R.id.ll_content);
            event_title = (TextView) mViewDelegate.get(R.id.event_title);
            // These two names are looked up through the activity's findViewById rather than the
            // delegate.
            mShopName = (TextView) findViewById(R.id.shop_name);
            mShopName2 = (TextView) findViewById(R.id.shop_name2);
            article_content = (LinearLayout) mViewDelegate.get(R.id.article_content);
            event_tag = (TextView) mViewDelegate.get(R.id.event_tag);
            event_tag.setOnClickListener(this);
            event_price = (TextView) mViewDelegate.get(R.id.event_price);
            event_time = (TextView) mViewDelegate.get(R.id.event_time);
            phone = (TextView) mViewDelegate.get(R.id.phone);
            event_address = (TextView) mViewDelegate.get(R.id.event_address);
            event_rectxt = (TextView) mViewDelegate.get(R.id.event_rectxt);
            rec_con = (RelativeLayout) mViewDelegate.get(R.id.rec_con);
            tuijian_name = (TextView) mViewDelegate.get(R.id.tuijian_name);
            tuijian_pic = (ImageView) mViewDelegate.get(R.id.tuijian_pic);


            nback = (ImageView) mViewDelegate.get(R.id.nback);
            nlike = (ImageView) mViewDelegate.get(R.id.nlike);
            nshare = (ImageView) mViewDelegate.get(R.id.nshare);

            tv_title = (TextView) mViewDelegate.get(R.id.tv_title);
            tv_like = (TextView) mViewDelegate.get(R.id.tv_go);
            tv_comment = (TextView) mViewDelegate.get(R.id.tv_comment);
            iv_like = (ImageView) mViewDelegate.get(R.id.iv_like);

            rlOwner = (RelativeLayout) mViewDelegate.get(R.id.shoper_con);
            ivOwner = (CircularImageView) mViewDelegate.get(R.id.shoper_pic);
            tvShop = (TextView) mViewDelegate.get(R.id.shoper_name);
            tvWx = (TextView) mViewDelegate.get(R.id.wx_id);
            mTvCheckShop = (TextView) mViewDelegate.get(R.id.check_shop);
            recyclerView = (RecyclerView) mViewDelegate.get(R.id.recyclerView);

            llnum = (LinearLayout) mViewDelegate.get(R.id.ll_num);
            tvNum = (TextView) mViewDelegate.get(R.id.tv_num);


            same_re = (RecyclerView) mViewDelegate.get(R.id.same_re);
            same_title = (TextView) mViewDelegate.get(R.id.same_title);

            suitable_re = (RecyclerView) mViewDelegate.get(R.id.suitable_re);
            suitable_title = (TextView) mViewDelegate.get(R.id.suitable_title);

            vline = mViewDelegate.get(R.id.view_line);
            wantline = mViewDelegate.get(R.id.view_WAN);

            // Disabling nested scrolling stops the three lists from taking scroll gestures, so the
            // enclosing scroll view scrolls the whole page as one.
            recyclerView.setNestedScrollingEnabled(false);
            suitable_re.setNestedScrollingEnabled(false);
            same_re.setNestedScrollingEnabled(false);

            mRlVipBonus = mViewDelegate.get(R.id.rl_vip_bonus);
            mTvVipBonusDesc = (TextView) mViewDelegate.get(R.id.tv_vip_bonus_desc);
            tvError = (TextView) mViewDelegate.get(R.id.tv_error);
            mLLFooter = mViewDelegate.get(R.id.rl_footer);
            btnOpen = (TextView) mViewDelegate.get(R.id.to_open_shop);
            backgroud = mContext.getResources().getDrawable(R.drawable.color_action_bar_bg);
            initTitleViews();
            // The progress bar stays visible until setData has rebuilt the article content.
            findViewById(R.id.content_processbar).setVisibility(View.VISIBLE);
            sv.setOnScrollChanged(this);
            // The header image is the view the scroll view zooms.
            sv.setZoomView(ivHeader);
            mTvCheckShop = (TextView) mViewDelegate.get(R.id.check_shop);
            wx = new WeiXinShareUtil(ShopDetailActivity.this);

            // Routes clicks on these three ids to onClick. Other taps go through things.
            mViewDelegate.setOnClickListener(this, R.id.tv_to_vip, R.id.to_wish, R.id.to_open_shop);
            sv.setMview(mLLFooter);
        }
    }

    /**
     * Fetches the shop by the id from the intent. Code 1 with a data payload fills the page and
     * then asks for a short share URL. The specific not-found message switches the page to an
     * error state. Any other response leaves the page as it is. onAfter hides the loading view
     * whatever the outcome.
     */
    private void getShopDetail() {
        AppContext.getApi().getShop(mShopId,
                new JsonCallback<ShopDetail>(ShopDetail.class) {
                    @Override
                    public void onSuccess(ShopDetail data, Call call, Response response) {
                        datas = data;
                        if (datas.getCode() == 1 && datas.getData() != null) {
                            shopInfo = datas.getData();
                            btnOpen.setText("去开店");
                            setData();
                            getShortUrl();
                        } else if (datas.getMsg().equals("error: no such shop")) {
                            mLLFooter.setVisibility(View.GONE);
                            sv.setVisibility(View.GONE);
                            tvError.setText("这小店已线下或数据不存在");
                            backgroud.setAlpha(255);
                            mTitle.setBackgroundDrawable(backgroud);
                            nback.setSelected(true);
                            nlike.setClickable(false);
                        }
                    }

                    @Override
                    public void onAfter(@Nullable ShopDetail data, @Nullable Exception e) {
                        super.onAfter(data, e);
                        hideLoadingView();
                    }
                });
    }

    /**
     * Needs shopInfo, so it is called only after a successful detail fetch. It expects JSON shaped
     * like {"urls":[{"url_short":...}]}. Any parse failure leaves shortUrl empty.
     */
    private void getShortUrl() {
        AppContext.getApi().getShortUrl(shopInfo.getShare_url(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject js = (JSONObject) new JSONObject(s).getJSONArray("urls").get(0);
                    shortUrl = js.getString("url_short");
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Renders a loaded shop. It logs an analytics event, fades in the content and footer, and
     * fills the text fields. It then rebuilds the article from the markup content and finally
     * draws the avatar grid and recommendation rows. It assumes shopInfo and datas are set.
     */
    private void setData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("当前时间", DateTimeUtil.getNowDateString());   //当前时间
        map.put("当前城市", AppConfig.getSelectCityName());  //APP当前所在城市
        map.put("小店所在城市",""+shopInfo.getCity());   // 小店所在城市
        map.put("品类",shopInfo.getSpace().getName());   //   (品类）选择的品类（品类）
        map.put("商圈","");   //    （商圈）选择的商圈
        UmengUtils.onEvent(mContext, "shop_detail",map);

        // Content starts 30 px above its place and fades in over 300 ms. The footer slides up from
        // 50 px below. startBackAnim plays the reverse.
        mLLContent.setVisibility(View.VISIBLE);
        mLLContent.setAlpha(0);
        mLLContent.setTranslationY(-30);
        mLLContent.animate().setDuration(300).alpha(1).translationY(0);
        mLLFooter.setVisibility(View.VISIBLE);
        mLLFooter.setAlpha(0);
        mLLFooter.setTranslationY(50);
        mLLFooter.animate().setDuration(300).alpha(1).translationY(0);
        mTvCheckShop.setVisibility(View.VISIBLE);
        // The header image is only shown when the shop allows images. The same flag in
        // getLayoutItem decides whether content images are rendered.
        if (shopInfo.isShowImg()) {
            ivHeader.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(),
                    new ImageLoader.Builder().url("" + shopInfo.getImg())
                            .imgView(ivHeader)
                            .build());
            mLLTitle.setPadding(0, 0, 0, 0);
        }

        event_title.setText(shopInfo.getTitle());
        tv_title.setText(shopInfo.getTitle());
        mShopName.setText("" + shopInfo.getName());

        mShopName2.setText("「" + shopInfo.getName() + "」");
        event_tag.setText("" + shopInfo.getSpace().getName());
        if (!TextUtil.isEmpty(shopInfo.shop_keeper_wx)) {
            tvWx.setText("微信号：" + shopInfo.shop_keeper_wx);
        }
        // A per-person cost of 0 hides the price, matching initTitleViews.
        if (shopInfo.getPer() == 0) {
            event_price.setVisibility(View.GONE);
        } else
            event_price.setText("¥" + shopInfo.getPer() + "/人");
        if (!shopInfo.getShop_time().equals("")) {
            event_time.setText(shopInfo.getShop_time());
        } else {
            event_time.setVisibility(View.GONE);
        }
        if (!shopInfo.getPhone().isEmpty()) {
            phone.setText(shopInfo.getName() + ":" + shopInfo.getPhone());
        } else {
            phone.setVisibility(View.GONE);

        }
        phonenum = shopInfo.getPhone();
        location = shopInfo.getLocation();
        event_address.setText(shopInfo.getAddress());
        // The bonus block appears when a short VIP description exists, and it displays the full
        // description. The join-VIP button is hidden only for a logged-in user whose VIP flag is
        // set.
        if (shopInfo.getFormated_vip() != null && !StringUtils.isEmpty(shopInfo.getFormated_vip().getFor_vip_short())) {//有优惠信息
            mRlVipBonus.setVisibility(View.VISIBLE);
            mTvVipBonusDesc.setText("" + shopInfo.getFormated_vip().getFor_vip_full());
            if (SharePrefrenUtil.getInfo() != null && SharePrefrenUtil.getInfo().getVip_info() != null) {//已登录
                if (SharePrefrenUtil.getInfo().getVip_info().isIs_vip()) {//VIP
                    mViewDelegate.get(R.id.tv_to_vip).setVisibility(View.GONE);
                }
            }
        } else {
            mRlVipBonus.setVisibility(View.GONE);

        }
        // The recommender block stays in its layout default state unless the recommender has a
        // non-empty name.
        if (shopInfo.getRecommend_user().getName() != null && !shopInfo.getRecommend_user().getName().equals("")) {
            rec_con.setVisibility(View.VISIBLE);
            mViewDelegate.loadImage(mContext, tuijian_pic, shopInfo.getRecommend_user().getHead_photo());
            tuijian_name.setText(shopInfo.getRecommend_user().getName());
            event_rectxt.setText(shopInfo.getRecommend_user().getSection());
        }
        // Clears earlier article views so the content is built only once.
        article_content.removeAllViews();
        findViewById(R.id.content_processbar).setVisibility(View.GONE);
        if (shopInfo.getContent() != null) {
            // The content is parsed twice, each time from a new stream because a parse consumes
            // its stream. The first pass collects image URLs into imageUrls. The second builds the
            // views whose click handlers read that list.
            ByteArrayInputStream bais = new ByteArrayInputStream(shopInfo.getContent().getBytes());
            getUrls(bais);
            ByteArrayInputStream baisa = new ByteArrayInputStream(shopInfo.getContent().getBytes());
            readXML(baisa, article_content);
        }
        // The owner row appears whenever the owner has a non-null name, even an empty one.
        if (shopInfo.getShop_owner().getName() != null) {
            vline.setVisibility(View.VISIBLE);
            rlOwner.setVisibility(View.VISIBLE);
            tvShop.setText(shopInfo.getShop_owner().getName());
            mViewDelegate.loadImage(this, ivOwner, shopInfo.getShop_owner().getHead_photo());

        }

        initWantGo();
        initRecommendShop();

    }

    /**
     * 初始化想去列表
     */

    private void initWantGo() {
        nlike.setSelected(shopInfo.has_liked);
        // Cached so addLike and deleteLike can compute the new count from the value last shown.
        likenum = datas.getLikenum();
        // Counts of 1000 or more display as "999+". For example, 999 shows "999" and 1000 shows
        // "999+".
        if (datas.getLikenum() < 1000) {
            tv_like.setText(likenum + "");
        } else {
            tv_like.setText("999+");
        }

        if (datas.getCommentnum() < 1000) {
            tv_comment.setText(datas.getCommentnum() + "");
        } else {
            tv_comment.setText("999+");
        }

        // Nothing in this block runs for an empty avatar list, so the section keeps its layout
        // default visibility.
        if (datas.getUseravatar().size() != 0) {
            wantline.setVisibility(View.VISIBLE);
            llnum.setVisibility(View.VISIBLE);

            // Uses one row of seven cells. With more than seven avatars, only indexes 0 to 6 are
            // copied. Otherwise the adapter uses the response list itself, so items appended by
            // addLike land in that same list.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
            // The label uses the full avatar count, not the number of cells shown. For example, 20
            // avatars show "20想去" while only seven cells are drawn.
            tvNum.setText(datas.getUseravatar().size() + "想去");
            List<ShopDetail.UseravatarBean> userdata = new ArrayList<>();
            if (datas.getUseravatar().size() > 7) {
                for (int i = 0; i <= 6; i++)
                    userdata.add(datas.getUseravatar().get(i));
            } else {
                userdata = datas.getUseravatar();
            }
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ShopDetail.UseravatarBean>(recyclerView, userdata, R.layout.layout_headimg) {
                @Override
                public void convert(RecyclerHolder holder, ShopDetail.UseravatarBean item, int position) {
                    // Cells 0 to 5 show avatars and cell 6 shows the "more" icon. With exactly
                    // seven avatars, the seventh person's face is therefore replaced by the icon.
                    if (position < 6)
                        holder.setUrlImageView(R.id.iv_head, datas.getUseravatar().get(position).getUser__avatar(), R.mipmap.default_header);
                    else if (position == 6) {
                        holder.setImageResource(R.id.iv_head, R.mipmap.more);
                    }
                }
            };
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShopDetail.UseravatarBean>() {
                @Override
                public void onItemClick(View view, ShopDetail.UseravatarBean data, int position) {
                    // Tapping cell 6 opens the full list. Other cells open that user's page,
                    // looked up in the full list by the same index, which matches because the
                    // first seven are copied in order.
                    if (position == 6)
                        toAllUser();
                    else {
                        Intent chatIntent = new Intent(ShopDetailActivity.this, UserZoneActivity.class);
                        chatIntent.putExtra("sign", "");
                        chatIntent.putExtra("user_id", datas.getUseravatar().get(position).getUser_id() + "");
                        chatIntent.putExtra("name", datas.getUseravatar().get(position).getUser__username());
                        chatIntent.putExtra("head_photo", datas.getUseravatar().get(position).getUser__avatar());
                        startAnimationActivity(chatIntent);
                        recyclerView.requestFocus();
                    }
                }
            });


        }
    }

    /*
  * 推荐商家
  *
  * */

    private void initRecommendShop() {
        // Group 0 feeds the horizontal "suitable" row and group 1 the "guess you like" row.
        // Whenever the list is non-empty, group 0 is read; group 1 is read only if present.
        if (datas.getRecommendshop().size() > 0) {
            suitable_title.setText(datas.getRecommendshop().get(0).getTitle());
            same_title.setText("猜您喜欢");
            final List<ShopDetail.RecommendshopBeanX.RecommendshopBean> shops = datas.getRecommendshop().get(0).getRecommendshop();
            final List<ShopDetail.RecommendshopBeanX.RecommendshopBean> shops2 = datas.getRecommendshop().size() > 1
                    ? datas.getRecommendshop().get(1).getRecommendshop()
                    : new ArrayList<ShopDetail.RecommendshopBeanX.RecommendshopBean>();
            // The horizontal row uses cards 0.55 screen widths wide whose image area is 0.343
            // screen widths high. On a 1080 px screen that is 594 by 370 px. The last card gets a
            // 15 dp right margin so it does not touch the screen edge.
            BaseRecyclerAdapter adapter1 = new BaseRecyclerAdapter<ShopDetail.RecommendshopBeanX.RecommendshopBean>(suitable_re, shops, R.layout.item_top_rank) {
                @Override
                public void convert(RecyclerHolder holder, ShopDetail.RecommendshopBeanX.RecommendshopBean bean, final int position) {
                    holder.setText(R.id.tv_title, bean.getTitle() + "").setVisible(R.id.tv_title, false)
                            .setText(R.id.tv_name, bean.getName() + "").setVisible(R.id.tv_name, true)
                            .setText(R.id.tv_adress, bean.getAddress() + "").setVisible(R.id.tv_adress, true)
                            .setText(R.id.tv_go, bean.getLikenumX() + "人想去")
                            .setUrlImageView(R.id.header_img, bean.getImg() + "", R.drawable.placeholder)
                            .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams
                                    (LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(ShopDetailActivity.this) * 0.343)));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            ((int) (DensityUtil.getScreenWidth(ShopDetailActivity.this) * 0.55), LinearLayout
                                    .LayoutParams.MATCH_PARENT);
                    if (position == shops.size() - 1) {
                        params.rightMargin = DensityUtil.dip2px(ShopDetailActivity.this, 15);
                        holder.setLayoutParams(R.id.ll_item, params);
                    } else {
                        holder.setLayoutParams(R.id.ll_item, params);
                    }
                    holder.setText(R.id.tv_go, bean.getLikenumX() + "人想去");
                    // The discount label is hidden when the short VIP text is empty. Otherwise it
                    // shows that text.
                    if (TextUtil.isEmpty(bean.getFormated_vip().getFor_vip_short())) {
                        holder.getView(R.id.tv_discount).setVisibility(View.GONE);
                    } else {
                        holder.setText(R.id.tv_discount, bean.getFormated_vip().getFor_vip_short());
                    }


                }
            };

            // Each card is half of the screen width minus 10 dp, with a height of two thirds of
            // that width plus 30 px. On a 1080 px screen at density 3 that is 525 px wide and 380
            // px high.
            BaseRecyclerAdapter adapter2 = new BaseRecyclerAdapter<ShopDetail.RecommendshopBeanX.RecommendshopBean>(same_re, shops2, R.layout.item_trade) {
                @Override
                public void convert(RecyclerHolder holder, ShopDetail.RecommendshopBeanX.RecommendshopBean bean, final int position) {
                    int width = (DensityUtil.getScreenWidth(ShopDetailActivity.this) - DensityUtil.dip2px(ShopDetailActivity.this,
                            10)) / 2;
                    holder.setText(R.id.item_title, bean.getTitle() + "")
                            .setText(R.id.tv_like, bean.getLikenumX() > 1000 ? "999+" : bean.getLikenumX() + "")
                            .setUrlImageView(R.id.item_pic, bean.getImg() + "", R.drawable.placeholder)
                            .setLayoutParams(R.id.ll_layout, new LinearLayout.LayoutParams(width, width * 2 / 3 + 30));
                    holder.getView(R.id.item_tag).setVisibility(View.GONE);
                    holder.getView(R.id.tv_like).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.item_title)).setTextSize(12);
                }
            };

            suitable_re.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                    .HORIZONTAL, false));
            same_re.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                    .HORIZONTAL, false));

            suitable_re.setAdapter(adapter1);
            same_re.setAdapter(adapter2);

            // Opens this same activity for the tapped shop and passes its image as "shop_header",
            // with the card's header image as the shared element.
            adapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShopDetail.RecommendshopBeanX.RecommendshopBean>() {
                @Override
                public void onItemClick(View view, ShopDetail.RecommendshopBeanX.RecommendshopBean data, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("shop_id", "" + shops.get(position).getId());
                    intent.putExtra("shop_header", "" + shops.get(position).getImg());
                    intent.setClass(ShopDetailActivity.this, ShopDetailActivity.class);
                    EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(ShopDetailActivity.this, view.findViewById(R.id.header_img));
                    EasyTransition.startActivity(intent, options);
                }
            });

            // Opens this same activity for the tapped shop with only its id, using the ordinary
            // activity animation.
            adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShopDetail.RecommendshopBeanX.RecommendshopBean>() {
                @Override
                public void onItemClick(View view, ShopDetail.RecommendshopBeanX.RecommendshopBean data, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("shop_id", "" + shops2.get(position).getId());
                    intent.setClass(ShopDetailActivity.this, ShopDetailActivity.class);
                    startAnimationActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.event_tag:
                if (shopInfo != null) {
                    Intent intent = new Intent(mContext, HotShopListActivity.class);
                    intent.putExtra("id", "" + shopInfo.getSpace().getId());
                    intent.putExtra("name", shopInfo.getSpace().getName());
                    intent.putExtra("icon", shopInfo.getSpace().getIcon_map());
                    startAnimationActivity(intent);
                }
                break;
            case R.id.to_wish:
                startAnimationActivity(new Intent(mContext, WishActivity.class));
                break;
            case R.id.to_open_shop:
                Intent intent = new Intent(mContext, NewOpenShopActivity.class);
                intent.putExtra("shopType",shopInfo.getSpace().getName());
                startAnimationActivity(intent);
                break;
            // Logs an analytics event with the current time and city before opening the VIP page.
            case R.id.tv_to_vip:
                HashMap<String, String> toVipMap = new HashMap<>();
                toVipMap.put("当前时间", DateTimeUtil.getNowDateString());   //当前时间
                toVipMap.put("当前城市", AppConfig.getSelectCityName());  //APP当前所在城市
                UmengUtils.onEvent(mContext, "vip_detail",toVipMap);
                startAnimationActivity(new Intent(this, VIPActivity.class));
                break;
        }
    }

    /**
     * Walks the content with a pull parser and collects the src of every img start tag that has
     * one. The list is recreated at the document start. After an img tag it advances one extra
     * event before the loop's own next. Malformed markup throws, the exception is printed, and the
     * URLs found so far are kept.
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
                        if (parser.getName().equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                imageUrls.add(src);
                            }
                            eventType = parser.next();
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
     * Turns the content markup into views appended in document order. An h2 becomes a heading, an
     * img becomes an image, and each non-blank text event becomes a paragraph. A strong tag only
     * marks the following text as emphasised. The params map is reused and cleared per element,
     * which works because getLayoutItem reads it before returning. Malformed markup stops the
     * loop, and views already added stay.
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
                        String item = parser.getName();
                        params.clear();
                        if (item.equalsIgnoreCase("p")) {
                            // the paragraph text arrives as a TEXT event
                        } else if (item.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText reads the heading text and leaves the parser on its end
                            // tag, so that text is not seen again as a separate paragraph.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (item.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (item.equalsIgnoreCase("strong")) {
                            p_tag = "strong";
                        }
                        break;
                    // Each non-blank TEXT event, whatever tag it sits in, becomes a paragraph view.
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
     * Chooses the view by the tag value's prefix. Paragraphs are 7 dp padded in a mid grey, or 8
     * dp padded in a darker grey when marked strong. Headings are 15 dp padded in the darkest
     * grey. All text uses the 16 text size dimension and 4 dp extra line spacing. Images are
     * full-width views. Anything else, including images for shops that hide them, becomes an empty
     * TextView so a view is always returned.
     */
    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {
        View result;
        String tag = params.get("tag");

        if (tag.startsWith("p")) {
            TextView tv = new TextView(mcContext);
            String text = params.get("txt");
            tv.setText(text);
            if (params.get("strong") != null) {
                tv.setTextColor(Color.parseColor("#474747"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                tv.setPadding(0, com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 8), 0, com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 8));
                tv.setLineSpacing(com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 4), 1.0f);
            } else {
                tv.setLineSpacing(com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 4), 1.0f);
                tv.setPadding(0, com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 7), 0, com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 7));
                tv.setTextColor(Color.parseColor("#676767"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                tv.setLineSpacing(com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 4), 1.0f);
            }
            result = tv;
        } else if (tag.startsWith("h2")) {
            TextView tv = new TextView(mcContext);
            tv.setPadding(0, com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 15), 0, com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 15));
            String text = params.get("txt");
            tv.setLineSpacing(com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 4), 1.0f);
            tv.setText(text);
            tv.setTextColor(Color.parseColor("#363636"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
            result = tv;
        } else if (tag.startsWith("img") && shopInfo.isShowImg()) {
            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");

            if (!"".equals(src) && src != null) {

                final ImageView tv = new ImageView(mcContext);
                // The src is stored on the view so the click handler can find its index in
                // imageUrls. If the same URL appears twice the last index wins. A URL not in the
                // list opens the viewer at index 0.
                tv.setTag(R.id.tag_first, src);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        String[] url = new String[imageUrls.size()];
                        int num = 0;
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(arg0.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(mcContext, num, url);
                    }
                });
                tv.setScaleType(ImageView.ScaleType.FIT_XY);

                result = tv;
                // With no height attribute, the height is unknown, so Glide loads the bitmap once
                // to measure it. The height is then set to screenWidth * imageHeight / imageWidth,
                // so an 800x600 image on a 1080 px screen gets 810 px. The image loader separately
                // fills the view with a placeholder first.
                if (height == null) {
                    final int s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                    Glide.with(this)
                            .load("" + src).
                            asBitmap().
                            into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    int imageWidth = bitmap.getWidth();
                                    int imageHeight = bitmap.getHeight();
                                    int s_h = s_w * imageHeight / imageWidth;
                                    LinearLayout.LayoutParams llp = new LinearLayout
                                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, s_h);
                                    tv.setLayoutParams(llp);
                                    llp.topMargin = com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 5);
                                    llp.bottomMargin = com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 5);
                                }
                            });


                    ImageLoaderUtil.getInstance().loadImage(AppContext.context(),
                            new ImageLoader.Builder().url(src + "")
                                    .placeHolder(R.drawable.placeholder)
                                    .imgView(tv)
                                    .build());
                } else {
                    try {
                        // Uses the markup's own size to keep the aspect ratio across the screen
                        // width. For example, height 300 and width 400 on a 1080 px screen give
                        // 810 px. A missing or non-numeric width or height throws here, which is
                        // printed, and the view is returned without a size or an image load.
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                        float s_h = h * s_w / w;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup
                                .LayoutParams.MATCH_PARENT, (int) s_h);
                        tv.setLayoutParams(llp);
                        llp.topMargin = com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 5);
                        llp.bottomMargin = com.obrera.xiaorizi.util.DensityUtil.dp2px(mContext, 5);
                        ImageLoaderUtil.getInstance().loadImage(AppContext.context(),
                                new ImageLoader.Builder().url(src + "")
                                        .placeHolder(R.drawable.placeholder)
                                        .imgView(tv)
                                        .build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                TextView tv = new TextView(mcContext);
                tv.setText("");
                result = tv;
            }
        } else {
            TextView tv = new TextView(mcContext);
            tv.setText("");
            result = tv;
        }
        return result;

    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls
     */
    public static void imageBrower(Context ctx, int position, String[] urls) {
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        ctx.startActivity(intent);
    }

    /**
     * Last like count shown by initWantGo. addLike and deleteLike add or subtract one from it.
     */
    private int likenum;

    /**
     * Handles taps on views identified by id that are not registered in initOtherViews.
     */
    public void things(View view) {
        switch (view.getId()) {
            case R.id.nlike:
            case R.id.ll_go:
                // Set before the login check, so finish reports a result even if the user backs
                // out of login. The analytics event is logged only when shopInfo is loaded.
                islike = true;
                if (shopInfo != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("当前时间", DateTimeUtil.getNowDateString());   //当前时间
                map.put("当前城市", AppConfig.getSelectCityName());  //APP当前所在城市
                map.put("小店所在城市",""+shopInfo.getCity());   // 小店所在城市
                map.put("品类",shopInfo.getSpace().getName());   //   (品类）选择的品类（品类）
                map.put("商圈","");   //    （商圈）选择的商圈
                UmengUtils.onEvent(mContext, "shop_collection",map);
                }
                // A logged-in user with loaded data gets the pulse animation and a toggle based on
                // the current has_liked flag. Any other case opens the login screen.
                if (SharePrefrenUtil.isLogin() && shopInfo != null) {
                    propertyValuesHolder(nlike);
                    if (!shopInfo.has_liked) {
                        addLike("" + shopInfo.getId());
                    } else {
                        deleteLike("" + shopInfo.getId());
                    }
                } else {
                    toLogin();
                }
                break;
            case R.id.nback:
                onBackPressed();
                break;
            case R.id.nshare:
                // Shares the title, image, short URL, bracketed shop name and full share URL. The
                // short URL may still be empty if getShortUrl has not returned.
                ThirdShareUtils share = new ThirdShareUtils(this);
                if (shopInfo != null) {
                    share.setIsShowImg(shopInfo.isShowImg());
                    HashMap<String, String> shareMap = new HashMap<>();
                    shareMap.put("当前时间", DateTimeUtil.getNowDateString());   //当前时间
                    shareMap.put("当前城市", AppConfig.getSelectCityName());  //APP当前所在城市
                    shareMap.put("小店所在城市",""+shopInfo.getCity());   // 小店所在城市
                    shareMap.put("品类",shopInfo.getSpace().getName());   //   (品类）选择的品类（品类）
                    shareMap.put("商圈","");   //    （商圈）选择的商圈
                    UmengUtils.onEvent(mContext, "shop_share",shareMap);
                    share.newFenxiang(shopInfo.getTitle(), shopInfo.getImg(), shortUrl, "「" + shopInfo.getName() + "」", shopInfo
                            .getShare_url(), wx, shopInfo);
                }

                break;

            case R.id.phone:
                UmengUtils.onEvent(mContext, "shop_call");
                // Several numbers arrive comma-separated and are offered in a list dialog, so
                // "123,456" shows two choices. A single number goes straight to the dialer. The
                // DIAL action only fills in the dialer and does not place the call.
                if (!TextUtil.isEmpty(phonenum)) {
                    if (phonenum.contains(",")) {
                        final String[] ph = phonenum.split(",");
                        new AlertDialog.Builder(this).setTitle("拨打电话").setItems(ph, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" +
                                        ph[which]));
                                startActivity(intent);
                            }
                        }).show();
                    } else {
                        try {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" +
                                    phonenum));
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }
                break;

            case R.id.event_address:
                UmengUtils.onEvent(mContext, "shop_address_con");
                // A missing location means there is nothing to navigate to. Otherwise the map page
                // gets the city, the displayed address and the raw location string as "wj".
                if (location == null || location.equals("")) {
                    ToastUtil.showTextToast("抱歉当前并无该店导航");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MapActivity.class);
                    intent.putExtra("city", shopInfo.getCity());
                    intent.putExtra("address", event_address.getText().toString());
                    intent.putExtra("wj", location);
                    startAnimationActivity(intent);
                }
                break;

            case R.id.tv_all:

                toAllUser();

                break;

            case R.id.shoper_letter1:
                // Chat needs the logged-in user's id to get an IM kit instance, then opens a chat
                // with the shop owner's id. Users who are not logged in go to login.
                UmengUtils.onEvent(mContext, "shopkeeper_chat");
                if (SharePrefrenUtil.isLogin()) {
                    String userid = "" + SharePrefrenUtil.getInfo().getUser_id();
                    YWIMKit mIMKit = YWAPI.getIMKitInstance(userid, "YOUR_IM_APP_KEY");
                    String target = "" + shopInfo.getShop_owner().getId();
                    Intent cintent = mIMKit.getChattingActivityIntent(target, "YOUR_IM_APP_KEY");
                    startActivity(cintent);

                } else {
                    toLogin();
                }
                break;

            // Opens the shop check page for logged-in users. Others go to login.
            case R.id.check_shop:
                if (SharePrefrenUtil.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShopCheckActivity.class);
                    intent.putExtra("id", "" + shopInfo.getId());
                    startActivity(intent);
                } else {
                    toLogin();
                }

                break;

            case R.id.ll_comment:
                UmengUtils.onEvent(mContext, "shop_comment_list");
                if (shopInfo != null) {
                    Intent i = new Intent();
                    i.setClass(mContext, CommentListActivity.class);
                    i.putExtra("id", "" + shopInfo.getId());
                    i.putExtra("type", com.obrera.xiaorizi.activity.BaseActivity.ROOT_TYPE_SHOP);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Uses mShopId from the intent, so it works even before the detail has loaded.
     */
    private void toAllUser() {
        Intent i = new Intent(this, ListActivity.class);
        i.putExtra("action", "all_user");
        i.putExtra("shop_id", mShopId);
        startAnimationActivity(i);
    }

    /**
     * On success, clears the liked flag, stores the count minus one and redraws. For example, 12
     * becomes 11. The avatar list is not changed. A non-success code shows a failure toast and
     * changes nothing.
     */
    private void deleteLike(String s) {
        AppContext.getApi().deletLike(s, com.obrera.xiaorizi.activity.BaseActivity.ROOT_TYPE_SHOP, new JsonCallback<BaseEntity>(BaseEntity
                .class) {
            @Override
            public void onSuccess(BaseEntity data, Call call, Response response) {
                BaseEntity info = data;
                if (info.getCode() == 1) {
                    shopInfo.has_liked = false;
                    int likes = likenum - 1;
                    datas.setLikenum(likes);
                    initWantGo();
                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }

    /**
     * On success, sets the liked flag, stores the count plus one and appends the current user's
     * avatar to the end of the list before redrawing. With three avatars the user becomes the
     * fourth face. With seven or more, the user falls beyond the cells shown.
     */
    public void addLike(String s) {
        AppContext.getApi().addLike(s, com.obrera.xiaorizi.activity.BaseActivity.ROOT_TYPE_SHOP, new JsonCallback<BaseEntity>(BaseEntity
                .class) {
            @Override
            public void onSuccess(BaseEntity data, Call call, Response response) {
                BaseEntity info = data;
                if (info.getCode() == 1) {
                    shopInfo.has_liked = true;
                    int likes = likenum + 1;
                    datas.setLikenum(likes);
                    ShopDetail.UseravatarBean user = new ShopDetail.UseravatarBean();
                    user.setUser__avatar(SharePrefrenUtil.getInfo().getHead_photo());
                    user.setUser_id(SharePrefrenUtil.getInfo().getUser_id());
                    user.setUser__username(SharePrefrenUtil.getInfo().getName());
                    datas.getUseravatar().add(user);
                    initWantGo();

                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }

    private void toLogin() {
        Intent i = new Intent();
        i.setClass(mContext, LoginActivity.class);
        startActivity(i);
    }


    /**
     * 监听当前Y轴滚动距离
     */
    @Override
    public void scroll(int top) {
        // At the very top, the title bar uses a gradient. Otherwise alpha reduces to top * 255 /
        // headerHeight while top is below the header height, and to 255 beyond it. With a 648 px
        // header and top 324, alpha is 127. Because the fraction stays below 255 inside the
        // header, the opaque style only applies once the header has scrolled fully away.
        if (top == 0)
            mTitle.setBackgroundResource(R.drawable.shape_item_gradient_down_bg);
        else {
            // The alpha is reset to zero before being recomputed, since the same drawable object
            // carries its alpha between calls.
            backgroud.setAlpha(0);
            mTitle.setBackgroundDrawable(backgroud);
            int alpha = 255;

            if (top < headerLayoutParams.height) {
                alpha -= 255 - top * 255 / headerLayoutParams.height;
                if (alpha >= 0) backgroud.setAlpha(alpha);
            } else {
                backgroud.setAlpha(alpha);
            }
            mTitle.setBackgroundDrawable(backgroud);

            // When fully opaque, the icons switch to their selected style, the title text appears
            // and the status bar asks for dark icons. Otherwise the transparent-header style is
            // restored.
            if (255 == alpha) {
                nback.setSelected(true);
                nshare.setSelected(true);
                tv_title.setVisibility(View.VISIBLE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                nback.setSelected(false);
                nshare.setSelected(false);
                tv_title.setVisibility(View.GONE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * 关闭页面返回结果页
     */
    @Override
    public void finish() {
        // Tells the caller whether the like was cancelled, but only if the user tapped like and
        // the shop had loaded. Otherwise no result is set.
        if (islike && shopInfo != null) {
            Intent is = new Intent();
            is.putExtra("iscancel", !shopInfo.has_liked);
            setResult(RESULT_OK, is);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the share helper created in initOtherViews and drops the reference.
        if (wx != null) {
            wx.close();
        }
        wx = null;
    }

    //按钮缩放动画
    public void propertyValuesHolder(View view) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder).setDuration(1000).start();
    }

    @Override
    public void onBackPressed() {
        // After a completed enter transition the first press plays the reverse animation. Clearing
        // the flag first makes a second press during that animation finish normally. Pages opened
        // without a transition never set the flag.
        if (finishEnter) {
            finishEnter = false;
            startBackAnim();
        } else
            finishAnimationActivity();
    }

    /**
     * Fades out the footer downward and the title and content upward over 300 ms. The listener on
     * the content animation starts the 600 ms shared-element exit.
     */
    private void startBackAnim() {
        mLLFooter.animate().setDuration(300).alpha(0).translationY(50);
        mLLTitle.animate().setDuration(300).alpha(0).translationY(-30);
        mLLContent.animate().setDuration(300).alpha(0).translationY(-30).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                EasyTransition.exit(ShopDetailActivity.this,600, new DecelerateInterpolator());
            }
        });
    }
}
