/*
 * Shows the detail page of one event: it reads an id from the launching intent, fetches the event
 * from the API, and fills a banner, title, price, address, ticket choices, a grid of interested
 * users and an article body built from XML-style markup. The scroll callback fades in the title
 * bar over the banner's height and switches the icon and status-bar state once it is fully opaque.
 * Ticket check boxes act as a single choice and keep the chosen ticket in mTicketsBean for the pay
 * screen. The article markup is parsed twice: once to collect every image source into imageUrls,
 * then to build the views, so tapping an image opens a pager over all of them. The like, share,
 * map and buy actions all read mActivityShopResponse and check that it has loaded first.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.ActivityShopResponse;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.entitys.UserItemBean;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.ActivityDetailActivityUI;
import com.obrera.xiaorizi.widget.BannerLayout;
import com.obrera.xiaorizi.widget.MyScrollView;
import com.lzy.imagepicker.view.SystemBarTintManager;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements OnScrollChanged so that scroll(top) receives callbacks once initData registers this
 * activity with the scroll view.
 */
public class ActivityDetailActivity extends BaseBackActivity<ActivityDetailActivityUI> implements
        View.OnClickListener, MyScrollView.OnScrollChanged {
    /**
     * Created in initData and passed to the third-party share helper when the share icon is
     * tapped.
     */
    private WeiXinShareUtil wx;
    private String shortUrl = "";
    /**
     * The event id from the "id" intent extra. It is sent with the detail request and passed as
     * "shop_id" when opening the full user list.
     */
    private int mId;
    /**
     * Stays null until the detail request succeeds with code 1. Every click action checks it
     * before reading event data.
     */
    private ActivityShopResponse mActivityShopResponse;
    /**
     * The currently selected ticket. It is set to the first ticket when the rows are built,
     * updated by clearAllChecked, and sent to the pay screen.
     */
    private TicketsBean mTicketsBean;
    /**
     * Holds one check box per ticket row, in the same order as the tickets list, so index i here
     * matches tickets.get(i).
     */
    private List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();

    private ImageView mIvBack;
    private ImageView mIvshare;
    private ImageView mIvLike;
    private BannerLayout mBannerLayout;
    private LinearLayout mLLContent, mLLTicket;
    private View mRLTitleBar, mRLBuyGroup;
    private MyScrollView mScrollView;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private RecyclerView mRvWantGo;
    private TextView mTvAddress;
    /**
     * The banner's layout params. Their height also sets how far the page must scroll before the
     * title bar becomes fully opaque.
     */
    private LinearLayout.LayoutParams mBannerParams;
    /**
     * A single drawable instance that scroll() reuses, changing only its alpha on each call.
     */
    private Drawable mBackgroud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = this.getWindow();
        // On API 21 and later, the window draws a transparent status bar itself, and the
        // layout-fullscreen flag lets the content extend underneath it.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统UI元素的可见性
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //设置透明状态栏
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏透明
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Assigned in onCreate and used again by scroll() to switch the system UI flags.
     */
    private Window window;


    @Override
    protected boolean isShowTitleBar() {
        // The built-in title bar is hidden. The page uses its own rl_title_bar view, whose
        // background is controlled by scroll().
        return false;
    }


    @Override
    protected void initData() {
        // A missing extra yields 0, so both an absent id and a non-positive id end the page before
        // any views are bound or any request is sent.
        mId = getIntent().getIntExtra("id", 0);
        if (mId <= 0) {
            ToastUtil.showTextToast("该活动已下线");
            finishAnimationActivity();
            return;
        }

        mIvBack = (ImageView) mViewDelegate.get(R.id.nback);
        mIvshare = (ImageView) mViewDelegate.get(R.id.nshare);
        mIvLike = (ImageView) mViewDelegate.get(R.id.nlike);
        mBannerLayout = (BannerLayout) mViewDelegate.get(R.id.banner);
        mLLContent = (LinearLayout) mViewDelegate.get(R.id.ll_line_content);
        mLLTicket = (LinearLayout) mViewDelegate.get(R.id.ll_ticket);
        mRLTitleBar = mViewDelegate.get(R.id.rl_title_bar);
        mScrollView = (MyScrollView) mViewDelegate.get(R.id.scrollView);
        mTvTitle = (TextView) mViewDelegate.get(R.id.tv_title);
        mTvPrice = (TextView) mViewDelegate.get(R.id.tv_price);
        mRvWantGo = (RecyclerView) mViewDelegate.get(R.id.recyclerView);
        mTvAddress = (TextView) mViewDelegate.get(R.id.tv_address);
        mRLBuyGroup = mViewDelegate.get(R.id.rl_buy_group);
        // The banner is sized to 62.5% of the screen width. For example, on a 1080 px wide screen
        // it is 675 px tall.
        mBannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(this) * 0.625));
        mBannerLayout.setLayoutParams(mBannerParams);
        mBackgroud = mContext.getResources().getDrawable(R.drawable.color_action_bar_bg);
        // R.id.nback has no case in onClick, so it falls through to the default branch, which
        // finishes the page.
        mViewDelegate.setOnClickListener(this, R.id.rl_buy, R.id.nback, R.id.nlike, R.id.nshare, R.id.tv_address);
        mScrollView.setOnScrollChanged(this);
        mScrollView.setMview(mRLBuyGroup);
        wx = new WeiXinShareUtil(this);


        showLoadingView();
        // A logged-out user is sent as an empty user id. Otherwise the stored user id is converted
        // to a string, which presumably lets the server report has_liked for that user.
        AppContext.getApi().getHandpickedDetail((!SharePrefrenUtil.isLogin() ? "" : "" + SharePrefrenUtil.getInfo().getUser_id()), mId, new JsonCallback<ActivityShopResponse>(ActivityShopResponse.class) {
            @Override
            public void onSuccess(ActivityShopResponse activityShopResponse, Call call, Response response) {

                mActivityShopResponse = activityShopResponse;
                // Only code 1 counts as success. Any other result shows an error toast and leaves
                // the page empty, although the loading view is still hidden by onAfter.
                if (mActivityShopResponse == null || 1 != mActivityShopResponse.getCode()) {
                    ToastUtil.showTextToast("网络请求出错");
                    return;
                }
                // Requested before the views are filled because it only needs the share URL from
                // the response that was just stored.
                getShortUrl();
                parseResponseData(mActivityShopResponse.getData());
            }

            @Override
            public void onAfter(@Nullable ActivityShopResponse activityShopResponse, @Nullable Exception e) {
                super.onAfter(activityShopResponse, e);
                // The loading view is hidden one second after the request finishes, whether it
                // succeeded or failed. The check skips this if the page was closed during that
                // delay.
                getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoadingView();
                    }
                }, 1000);
            }
        });

    }


    @Override
    protected Class<ActivityDetailActivityUI> getDelegateClass() {
        return ActivityDetailActivityUI.class;
    }


    private void toLogin() {
        Intent i = new Intent();
        i.setClass(mContext, LoginActivity.class);
        this.startActivity(i);
    }

    private void toAllUser(final List<UserItemBean> useravatar) {
        Intent i = new Intent(this, ListActivity.class);
        i.putExtra("action", "all_user");
        i.putExtra("shop_id", "" + mId);
        i.putExtra("user", (Serializable) useravatar);
        startAnimationActivity(i);
    }


    /**
     * Fades the title bar in across the banner height. At top 0 it shows a gradient resource
     * instead of the shared drawable.
     */
    @Override
    public void scroll(int top) {
        if (top == 0) {
            mRLTitleBar.setBackgroundResource(R.drawable.shape_item_gradient_down_bg);
        } else {
            int alpha = 0;
            mBackgroud.setAlpha(alpha);
            mRLTitleBar.setBackgroundDrawable(mBackgroud);
            if (top < mBannerParams.height) {

                // Alpha scales linearly with the scroll offset. For example, with a banner height
                // of 675 and top = 270, alpha = 270 * 255 / 675 = 102.
                alpha = top * 255 / mBannerParams.height;
                if (alpha >= 0) {
                    mBackgroud.setAlpha(alpha);
                }

            } else {
                alpha = 255;
                mBackgroud.setAlpha(alpha);

            }
            mRLTitleBar.setBackgroundDrawable(mBackgroud);
            // Only a fully opaque bar switches the back and share icons to their selected state
            // and requests a light status bar, which gives dark status icons. Any partial alpha
            // restores the defaults.
            if (255 == alpha) {
                mIvBack.setSelected(true);
                mIvshare.setSelected(true);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                mIvBack.setSelected(false);
                mIvshare.setSelected(false);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }


    /**
     * Fills every section from the response. Sections whose lists or content are empty are
     * skipped, except tickets, whose area and buy group are hidden instead.
     */
    private void parseResponseData(ActivityShopResponse.DataBean data) {

        if (data.getImgs() != null && data.getImgs().size() > 0) {
            addBanner(data.getImgs());
        }
        mTvTitle.setText("" + data.getTitle());
        if (data.getTickets() != null && data.getTickets().size() > 0) {
            // The headline price is the first ticket's price, not the lowest.
            mTvPrice.setText("¥" + data.getTickets().get(0).getPrice());
        }
        mTvAddress.setText("" + data.getAddress());
        if (mActivityShopResponse.getData().getTickets() != null && mActivityShopResponse.getData().getTickets().size() > 0) {
            initTickets(mActivityShopResponse.getData().getTickets());
        } else {
            mLLTicket.setVisibility(View.GONE);
            mRLBuyGroup.setVisibility(View.GONE);
        }
        if (mActivityShopResponse.getUseravatar() != null && mActivityShopResponse.getUseravatar().size() > 0) {
            initWantGoViews(mActivityShopResponse.getUseravatar());
        }

        // Only the liked state sets an icon here. Otherwise the icon from the layout stays in
        // place.
        if (data.isHas_liked()) {
            mIvLike.setImageResource(R.mipmap.shoplike_2);
        }
        if (data.getContent() != null && !StringUtils.isEmpty(data.getContent())) {
            addDetailFromXML(data.getContent());
        }

    }


    /**
     * Builds one row per ticket and wires its check box so that selecting it deselects all the
     * others.
     */
    private void initTickets(List<TicketsBean> tickets) {
        for (int i = 0; i < tickets.size(); i++) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.item_ticket, null);
            ((TextView) contentView.findViewById(R.id.tv_ticket_name)).setText("" + tickets.get(i).name);
            ((TextView) contentView.findViewById(R.id.tv_ticket_price)).setText("" + tickets.get(i).price);
            final CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.cb_sel);
            // The tag stores the row index so the click listener can tell clearAllChecked which
            // box to keep checked.
            checkBox.setTag(i);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAllChecked((Integer) checkBox.getTag());
                }
            });
            // For the first row, mCheckBoxes is still empty when performClick runs, so
            // clearAllChecked changes nothing. The box becomes checked through CheckBox's own
            // toggle, and mTicketsBean is assigned explicitly here.
            if (i == 0) {
                checkBox.performClick();
                mTicketsBean = tickets.get(0);
            }
            mCheckBoxes.add(checkBox);
            mLLTicket.addView(contentView);
        }
    }


    /**
     * Checks only the box at index and unchecks every other one, giving radio-button behaviour. It
     * also points mTicketsBean at the matching ticket.
     */
    private void clearAllChecked(int index) {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            if (index == i) {
                mCheckBoxes.get(i).setChecked(true);
                mTicketsBean = mActivityShopResponse.getData().getTickets().get(index);
            } else {
                mCheckBoxes.get(i).setChecked(false);
            }
        }
    }


    /**
     * Shows up to seven cells in a single seven-column row.
     */
    private void initWantGoViews(final List<UserItemBean> useravatar) {
        mRvWantGo.setLayoutManager(new GridLayoutManager(this, 7));
        List<UserItemBean> userdata = new ArrayList<>();
        // When there are more than seven users, only indexes 0 to 6 are kept. With seven or fewer,
        // the whole list is used as is.
        if (useravatar.size() > 7) {
            for (int i = 0; i <= 6; i++) {
                userdata.add(useravatar.get(i));
            }
        } else {
            userdata = useravatar;
        }

        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvWantGo, userdata, R.layout.layout_headimg) {
            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                // Cells 0 to 5 show avatars. Cell 6, which exists only when there are at least
                // seven users, shows a "more" icon instead.
                if (position < 6) {
                    holder.setUrlImageView(R.id.iv_head, useravatar.get(position).getUser__avatar(), R.mipmap.default_header);
                } else if (position == 6) {
                    holder.setImageResource(R.id.iv_head, R.mipmap.more);
                }
            }
        };
        mRvWantGo.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Cell 6 opens the full user list. Any other cell opens that user's profile page
                // with the user's id, name and avatar.
                if (position == 6) {
                    toAllUser(useravatar);
                } else {
                    Intent chatIntent = new Intent(ActivityDetailActivity.this, UserZoneActivity.class);
                    chatIntent.putExtra("sign", "");
                    chatIntent.putExtra("user_id", "" + useravatar.get(position).getUser_id());
                    chatIntent.putExtra("name", useravatar.get(position).getUser__username());
                    chatIntent.putExtra("head_photo", useravatar.get(position).getUser__avatar());
                    startAnimationActivity(chatIntent);
                    mRvWantGo.requestFocus();
                }
            }
        });
    }


    /**
     * Copies the image URLs into a new list before handing it to the banner.
     */
    private void addBanner(List<String> imgs) {
        final List<String> urls = new ArrayList<String>();
        for (int i = 0; i < imgs.size(); i++) {
            urls.add(imgs.get(i));
        }
        mBannerLayout.setViewUrls(urls);
    }


    //删除点赞
    private void deleteLike(String s) {
        // Removes the like. Only after the server returns code 1 does it clear has_liked and
        // switch back to the unliked icon.
        AppContext.getApi().deletLike(s, BaseActivity.ROOT_TYPE_EVENT, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity info, Call call, Response response) {
                if (info.getCode() == 1) {
                    mActivityShopResponse.getData().setHas_liked(false);
                    mIvLike.setImageResource(R.mipmap.shoplike_3);
                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }

    //    添加点赞
    public void addLike(String s) {
        // Adds the like. Only after the server returns code 1 does it set has_liked and show the
        // liked icon.
        AppContext.getApi().addLike(s, BaseActivity.ROOT_TYPE_EVENT, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity info, Call call, Response response) {
                if (info.getCode() == 1) {
                    mActivityShopResponse.getData().setHas_liked(true);
                    mIvLike.setImageResource(R.mipmap.shoplike_2);
                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Any id without a case, such as the back icon,
        // finishes the page.
        switch (v.getId()) {
            case R.id.tv_address:
                if (mActivityShopResponse == null || mActivityShopResponse.getData() == null)
                    return;
                Intent intent = new Intent();
                intent.setClass(this, MapActivity.class);
                intent.putExtra("city", mActivityShopResponse.getData().getCity_string());
                intent.putExtra("address", mActivityShopResponse.getData().getAddress());
                intent.putExtra("wj", mActivityShopResponse.getData().getPosition());
                startAnimationActivity(intent);
                break;
            case R.id.nlike:
                // Until the detail data has loaded, a like tap goes to the login screen even if
                // the user is already logged in.
                if (!SharePrefrenUtil.isLogin()
                        || mActivityShopResponse == null || mActivityShopResponse.getData() == null) {
                    toLogin();
                    return;
                }
                // The stored has_liked flag chooses the request, so it toggles between adding and
                // removing the like.
                if (!mActivityShopResponse.getData().isHas_liked()) {
                    addLike("" + mActivityShopResponse.getData().getId());
                } else {
                    deleteLike("" + mActivityShopResponse.getData().getId());
                }
                break;
            case R.id.rl_buy:
                if (SharePrefrenUtil.isLogin()) {
                    // A logged-in tap does nothing until the data has loaded and a ticket is
                    // selected.
                    if (mActivityShopResponse == null || mTicketsBean == null)
                        return;
                    Intent i = new Intent(this, PayActivity.class);
                    i.putExtra("info", mTicketsBean);
                    i.putExtra("title", mActivityShopResponse.getData().getTitle());
                    i.putExtra("isOpen", 4);
                    i.putExtra("id", "" + mTicketsBean.getId());
                    startAnimationActivity(i);
                } else {//否则，转去登录界面
                    startAnimationActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.nshare:
                if (mActivityShopResponse == null || mActivityShopResponse.getData() == null) {
                    ToastUtil.showTextToast("正在准备数据，稍后再试试...");
                    return;
                }
                // Uses the data's tag both for the share info and, wrapped in corner brackets, as
                // the subtitle. The share URL is passed twice, as the link and as the web page.
                ThirdShareUtils utils = new ThirdShareUtils(this);//第三方分享
                utils.setSendinfo(mActivityShopResponse.getData().getTag());
                utils.fenxiang(mActivityShopResponse.getData().getTitle(),//分享标题
                        mActivityShopResponse.getData().getImg(),//预览图片
                        mActivityShopResponse.getShare_url(),//链接地址
                        "「" + mActivityShopResponse.getData().getTag() + "」",//副标题
                        mActivityShopResponse.getShare_url(),//网页链接
                        wx//微信sdkapi
                );
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * 获取简短的连接地址
     */
    private void getShortUrl() {
        // Asks the API for a short form of the share URL and stores the url_short field of the
        // first entry in "urls". Any parse failure is ignored, and shortUrl stays at its previous
        // value.
        AppContext.getApi().getShortUrl(mActivityShopResponse.getShare_url(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    js = (JSONObject) js.getJSONArray("urls").get(0);
                    shortUrl = js.getString("url_short");
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Image sources from the latest article, in document order. The click handlers on article
     * images read this list.
     */
    List<String> imageUrls;

    /**
     * Each parse reads its stream to the end, so two separate streams are built from the same
     * content. getUrls runs first so that imageUrls is filled before any image view exists.
     */
    private void addDetailFromXML(String content) {
        InputStream bais = new ByteArrayInputStream(content.getBytes());
        getUrls(bais);
        InputStream readStream = new ByteArrayInputStream(content.getBytes());
        readXML(readStream, mLLContent);
    }

    /**
     * A pull-parser pass that collects the src attribute of every img tag, with any letter case,
     * into a new imageUrls list.
     */
    public void getUrls(InputStream inStream) {
        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 设置输入流 并指明编码方式
            parser.setInput(inStream, "UTF-8");
            // 产生第一个事件
            int eventType = parser.getEventType();
            // 只要不是文档结束事件
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // imageUrls is recreated at the start of each document, so it always holds only
                        // the img sources of the latest content, in document order.
                        imageUrls = new ArrayList<String>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                imageUrls.add(src);
                            }
                            // This extra next() consumes the event that follows the img start tag
                            // before the loop advances again.
                            parser.next();

                        }
                        break;
                }
                // 进入下一个元素并触发相应事件
                eventType = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析xml编辑的文章，并把生成的视图添加到布局中
     *
     * @param inStream             文章内容的字节流
     * @param article_new_content: 布局
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {


        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        // A single map is reused for every element. It is cleared before each start tag and each
        // text event, so no keys carry over between views.
        HashMap<String, String> params = new HashMap<String, String>();

        try {

            // 设置输入流 并指明编码方式
            parser.setInput(inStream, "UTF-8");

            // 产生第一个事件
            int eventType = parser.getEventType();
            String name;

            // 只要不是文档结束事件
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // p produces no view of its own. Its text arrives as a TEXT event and
                        // becomes a view there.
                        params.clear();
                        if (name.equalsIgnoreCase("p")) {
                            // p标签本身不生成视图，其文字在TEXT事件中添加
                        } else if (name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText reads up to the h2 end tag, so this heading's text never
                            // reaches the TEXT case and is not added twice.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } else if (name.equalsIgnoreCase("strong")) {
                            // Marks the next non-blank text as bold-styled. The flag lives in the
                            // p_tag field, so it persists between loop iterations.
                            p_tag = "strong";
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;

                    // Every TEXT event becomes its own TextView. This includes text inside p and
                    // strong, but not whitespace-only text between tags.
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag","p");
                        // The strong flag applies to exactly one text view and is reset as soon as
                        // it is used.
                        if(!"".equals(p_tag)){
                            params.put("strong","true");
                            p_tag = "";
                        }
                        try{
                            params.put("txt", parser.getText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        break;
                }

                // 进入下一个元素并触发相应事件
                eventType = parser.next();
            }
            inStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty means no pending strong. readXML sets it to "strong" and clears it after styling one
     * text view.
     */
    String p_tag = "";

    /**
     * 根据标签生成对应的视图
     */
    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {
        // Builds one view from a params map made by readXML. The "tag" value selects a paragraph
        // TextView, a heading TextView, or an ImageView.
        String tag = params.get("tag");
        View result = null;
        // Matching uses startsWith, so it relies on readXML only ever setting "p", "h2" or "img".
        if (tag.startsWith("p")) {
            TextView textView = new TextView(mcContext);
            result = textView;
            String text = params.get("txt");
            textView.setText(text);
            // Strong text gets a darker colour and 8 dp vertical padding. Plain paragraphs get a
            // lighter colour and 7 dp. Both use the same size and 4 dp of extra line spacing.
            if (params.get("strong") != null) {
                textView.setTextColor(Color.parseColor("#474747"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                textView.setPadding(0, DensityUtil.dip2px(mContext, 8), 0, DensityUtil.dip2px(mContext, 8));
                textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            } else {
                textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
                textView.setPadding(0, DensityUtil.dip2px(mContext, 7), 0, DensityUtil.dip2px(mContext, 7));
                textView.setTextColor(Color.parseColor("#676767"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            }

        } else if (tag.startsWith("h2")) {
            TextView textView = new TextView(mcContext);
            result = textView;
            textView.setPadding(0, DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15));

            String text = params.get("txt");
            textView.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#363636"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));

        } else if (tag.startsWith("img")) {
            final String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");
            // An img with a missing or empty src becomes an empty TextView, so the image is never
            // loaded.
            if ("".equals(src) || src == null) {
                TextView textView = new TextView(mcContext);
                result = textView;
                textView.setText("");
            } else {
                ImageView imageView = new ImageView(mContext);
                result = imageView;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The src is kept on the view and read back in the click handler to find this
                // image's position in imageUrls.
                imageView.setTag(R.id.tag_first, src);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The pager opens at the last URL in imageUrls equal to this view's src, or at 0
                        // if none matches.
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

                // Images are sized only when a height attribute is present. Without one, the
                // ImageView is added with no layout params; the image is loaded either way.
                if (height != null) {
                    try {
                        // The height is scaled to fill the screen width while keeping the aspect
                        // ratio. For example, a 600x400 image on a 1080 px screen gets 400 * 1080
                        // / 600 = 720 px. If width is missing or not numeric, parsing throws and
                        // no params are set.
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        //根据手机屏幕宽度，计算出正确宽高
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;
                        float s_h = h * s_w / w;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) s_h);

                        imageView.setLayoutParams(llp);
                        // The margins are set on the same params object after it is attached, so
                        // they still apply on the next layout pass.
                        llp.topMargin = DensityUtil.dip2px(mContext, 5);
                        llp.bottomMargin = DensityUtil.dip2px(mContext, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Loads the image asynchronously with a placeholder, whether or not a size was
                // set.
                ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                        .url(src + "").placeHolder(R.drawable.placeholder).imgView(imageView).build());
            }
        } else {
            TextView textView = new TextView(mcContext);
            result = textView;
            textView.setText("");
        }
        return result;
    }


    /**
     * 打开图片查看器
     *
     * @param position 当前图片的位置
     * @param urls     图片url
     */
    private void imageBrower(Context ctx, int position, String[] urls) {
        // Opens the image pager with every article image URL and starts it at the tapped image's
        // index.
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startAnimationActivity(intent);
    }
}
