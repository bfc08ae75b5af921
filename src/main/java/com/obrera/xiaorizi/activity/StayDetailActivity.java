/*
 * Shows the detail page for one stay. It reads the stay id from the launching intent, fetches the
 * stay's details through the app API, and on success fills the header, price, tag,
 * recommendations, description rows, amenity grid, rich-text content and a small map.
 * bindEventListener looks up the views and click targets that initViewData later fills from
 * mStayBean. The content string is parsed twice with XmlPullParser: getUrls collects every img src
 * into imageUrls, and readXML turns tags and text into views built by getLayoutItem, whose image
 * clicks look up imageUrls. The buy button builds an OrderEntity for the order screen, or opens
 * login first.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.OrderEntity;
import com.obrera.xiaorizi.entitys.StayDetailResponse;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.StayDetailActivityUI;
import com.obrera.xiaorizi.widget.MyScrollView;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

/**
 * Screen whose layout and view lookups go through the StayDetailActivityUI delegate held in
 * mViewDelegate; this class also acts as the click listener for the buttons registered in
 * bindEventListener.
 */
public class StayDetailActivity extends BaseBackActivity<StayDetailActivityUI> {

    /**
     * Created in bindEventListener; onDestroy closes it and sets it back to null.
     */
    private WeiXinShareUtil wx;
    /**
     * 民宿ID
     */
    private int mStayId;

    private MapView mMapView;
    private AMap aMap;

    /**
     * Receives the buy button through setMview in bindEventListener.
     */
    private MyScrollView myScrollView;
    /**
     * 预览banner
     */
    private ViewPager mImgPreviewBanner;
    /**
     * 图片缩略图列表
     */
    private RecyclerView mRecyclerView;
    /**
     * mTvBuy is both the buy click target and the view greyed out and made unclickable when the
     * stay has no tickets.
     */
    private TextView mStayTitle, mStayPrice, mTvBuy, mStayTag, mStayRecommand1, mStayRecommand2, mStayRecommand3, mFlexContent;
    /**
     * mLLArticleContent receives the views built from the content markup, mStayHotelDesc the
     * description rows, and mLLMatting the amenity rows of three.
     */
    private LinearLayout mLLRecommend, mLLArticleContent, mStayHotelDesc, mLLMatting;


    /**
     * Stays null until the detail request succeeds with a non-null response; every initViewData
     * helper reads it, and the buy click returns early while it is null.
     */
    private StayDetailResponse.ListBean mStayBean;
    /**
     * Set to "strong" by a <strong> start tag in readXML and reset to "" by the next
     * non-whitespace text event, so exactly one following paragraph gets the strong style.
     */
    private String p_tag = "";
    /**
     * Rebuilt by getUrls on each parse and read by the click listener of every inline image built
     * in getLayoutItem.
     */
    private List<String> imageUrls;
    private boolean isFlexContentLayout;

    @Override
    protected boolean isShowTitleBar() {
        // Keeps the base class title bar, which bindEventListener then titles and gives a back
        // button.
        return true;
    }

    @Override
    protected Class<StayDetailActivityUI> getDelegateClass() {
        return StayDetailActivityUI.class;
    }

    @Override
    protected void initData() {
        // The loading view goes up before the request; onAfter runs with either the response or
        // the exception and takes it down, so it is hidden on success and on failure.
        showLoadingView();
        // Defaults to 0 when the extra is missing; the id is sent as its decimal string, so 42
        // becomes "42".
        mStayId = getIntent().getIntExtra("stay_id", 0);
        AppContext.getApi().getStayDetail(mStayId + "", new JsonCallback<StayDetailResponse>(StayDetailResponse.class) {
            @Override
            public void onSuccess(StayDetailResponse stayDetailResponse, Call call, Response response) {
                // A null response leaves mStayBean null, so the views keep their layout defaults
                // and the buy button does nothing.
                if (stayDetailResponse != null) {
                    mStayBean = stayDetailResponse.getList();
                    initViewData();
                }
            }

            @Override
            public void onAfter(@Nullable StayDetailResponse stayDetailResponse, @Nullable Exception e) {
                super.onAfter(stayDetailResponse, e);
                hideLoadingView();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox is set up here with the token from resources, before initMapView later creates a
        // SupportMapFragment.
        Mapbox.getInstance(this, getString(R.string.access_token));
    }

    @Override
    protected void bindEventListener() {
        // Appending "" to the title extra turns a missing extra into the text "null".
        UmengUtils.onEvent(mContext, "stay_detail");
        wx = new WeiXinShareUtil(StayDetailActivity.this);
        getBaseTitleBar().setCenterTitle(getIntent().getStringExtra("stay_title") + "");
        getBaseTitleBar().setLeftBackButton("", this);
        // Both ids route to this activity's onClick; the back button set just above uses the same
        // listener and lands in its default branch.
        mViewDelegate.setOnClickListener(this,
                R.id.article_option_buy,
                R.id.flex_content);
        //初始化控件
        mLLRecommend = mViewDelegate.get(R.id.ll_recommend);
        mLLArticleContent = mViewDelegate.get(R.id.ll_article_content);
        mStayHotelDesc = mViewDelegate.get(R.id.ll_hotel_desc);
        mLLMatting = mViewDelegate.get(R.id.ll_mating);
        mImgPreviewBanner = mViewDelegate.get(R.id.iv_preview);
        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mStayTitle = mViewDelegate.get(R.id.stay_title);
        mStayPrice = mViewDelegate.get(R.id.stay_price);
        mTvBuy = mViewDelegate.get(R.id.article_option_buy);
        mStayTag = mViewDelegate.get(R.id.stay_tag);
        mStayRecommand1 = mViewDelegate.get(R.id.stay_recommand1);
        mStayRecommand2 = mViewDelegate.get(R.id.stay_recommand2);
        mStayRecommand3 = mViewDelegate.get(R.id.stay_recommand3);
        mFlexContent = mViewDelegate.get(R.id.flex_content);
        myScrollView = mViewDelegate.get(R.id.wish_scroll);
        myScrollView.setMview(mTvBuy);
    }

    private void initViewData() {
        // Event attributes: current time, the selected city, the stay's city and the stay's title,
        // each concatenated with "" so a null becomes "null".
        HashMap<String, String> map = new HashMap<>();
        map.put("当前时间", DateTimeUtil.getNowDateString());
        map.put("当前城市", AppConfig.getSelectCityName());
        map.put("民宿所在城市", mStayBean.getCity() + "");
        map.put("民宿名称", mStayBean.getTitle() + "");
        UmengUtils.onEvent(mContext, "minsu_details", map);
        // The thumbnail strip is shown, and the banner and strip are built, only when the stay has
        // at least one image; initStayImgsView relies on this for its get(0).
        if (mStayBean.getImgs() != null && mStayBean.getImgs().size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            initStayImgsView(mStayBean.getImgs());
        }
        mStayTitle.setText(mStayBean.getTitle() + "");
        // Price text uses the first ticket's unit: with getMinprice 299 and unit U it reads
        // "¥299/U", without a unit "¥299". No tickets at all shows "暂无" and greys out and disables
        // the buy button.
        if (mStayBean.getTickets() != null && mStayBean.getTickets().size() > 0) {
            if (!TextUtil.isEmpty(mStayBean.getTickets().get(0).getUnit())) {
                mStayPrice.setText("¥" + mStayBean.getMinprice() + "/" + mStayBean.getTickets().get(0).getUnit());
            } else {
                mStayPrice.setText("¥" + mStayBean.getMinprice());
            }
        } else {
            mStayPrice.setText("暂无");
            mTvBuy.setBackgroundResource(R.color.common_gray);
            mTvBuy.setClickable(false);
        }
        if (!StringUtils.isEmpty(mStayBean.getTag())) {
            mStayTag.setVisibility(View.VISIBLE);
            mStayTag.setText(mStayBean.getTag());
        }
        if (mStayBean.getRecommand() != null && mStayBean.getRecommand().size() > 0) {
            mLLRecommend.setVisibility(View.VISIBLE);
            // At most three recommendations show: with five entries only the first three appear;
            // with two, the third slot keeps its layout visibility.
            for (int i = 0; i < mStayBean.getRecommand().size() && i < 3; i++) {
                if (i == 0) {
                    mStayRecommand1.setText(mStayBean.getRecommand().get(i));
                    mStayRecommand1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    mStayRecommand2.setText(mStayBean.getRecommand().get(i));
                    mStayRecommand2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    mStayRecommand3.setText(mStayBean.getRecommand().get(i));
                    mStayRecommand3.setVisibility(View.VISIBLE);
                }
            }
        }
        // Description rows need a non-empty list, while content, amenities and the map are always
        // attempted.
        if (mStayBean.getHotel_desc() != null && mStayBean.getHotel_desc().size() > 0)
            addHotelDesc();
        addDetailFromXML();
        addMatingView(mStayBean.getMating());
        initMapView();
    }

    /**
     * Created in initMapView and added to the content_frame container.
     */
    SupportMapFragment mapFragment;

    /**
     * Set in initMapView and read inside the map-ready callback to place the marker.
     */
    LatLng latLng;

    private void initMapView() {
        try {
            // The position string holds longitude first, so "116.40,39.90" gives LatLng(39.90,
            // 116.40). Any parse or index failure falls into the empty catch below and no map
            // fragment is added.
            String[] lng = mStayBean.getPosition().split(",");
            latLng = new LatLng(Double.parseDouble(lng[1]), Double.parseDouble(lng[0]));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


            // Dark style with the camera centred on the stay at zoom 12.
            MapboxMapOptions options = new MapboxMapOptions();
            options.styleUrl("mapbox://styles/mapbox/dark-v9");
            options.camera(new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(12)
                    .build());

            mapFragment = SupportMapFragment.newInstance(options);
            transaction.add(R.id.content_frame, mapFragment, "com.mapbox.map");
            transaction.commit();
            // Built once before the async callback, which captures it as a final local.
            final Icon icon = IconFactory.getInstance(StayDetailActivity.this).fromResource(R.mipmap.text_collectionplace);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final MapboxMap mapboxMap) {
                    // The marker is selected as soon as the map is ready; zoom controls and scroll
                    // gestures are turned off so the small map stays on the stay.
                    final Marker marker = mapboxMap.addMarker(new MarkerOptions().position(latLng).icon(icon));
                    mapboxMap.selectMarker(marker);
                    mapboxMap.getUiSettings().setZoomControlsEnabled(false);
                    mapboxMap.getUiSettings().setScrollGesturesEnabled(false);
                    // Points the text of the "country-label-lg" style layer at the name_cn field.
                    Layer mapText = mapboxMap.getLayer("country-label-lg");
                    mapText.setProperties(PropertyFactory.textField("{name_cn}"));
                    // Info window clicks, marker clicks and any tap on the map all reselect the
                    // marker and call toMapDetail; returning true marks the first two events as
                    // handled.
                    mapboxMap.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
                        @Override
                        public boolean onInfoWindowClick(@NonNull Marker marker) {
                            mapboxMap.selectMarker(marker);
                            //这里可以自定义marker事件处理
                            toMapDetail();
                            return true;
                        }
                    });
                    mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(@NonNull Marker marker) {
                            mapboxMap.selectMarker(marker);
                            toMapDetail();
                            return true;
                        }
                    });
                    mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(@NonNull LatLng point) {
                            mapboxMap.selectMarker(marker);
                            toMapDetail();
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }



    /**
     * A null or empty address only shows a toast; otherwise MapActivity gets the city, the address
     * and the raw position string under the key "wj".
     */
    private void toMapDetail() {
        if (mStayBean.getAddress() == null || mStayBean.getAddress().equals("")) {
            ToastUtil.showTextToast("抱歉当前并无该店导航");
        } else {
            Intent intent = new Intent();
            intent.setClass(StayDetailActivity.this, MapActivity.class);
            intent.putExtra("city", mStayBean.getCity());
            intent.putExtra("address", mStayBean.getAddress());
            intent.putExtra("wj", mStayBean.getPosition());
            startAnimationActivity(intent);
        }
    }

    private void initStayImgsView(final List<StayDetailResponse.ListBean.ImgsBean> imgs) {
        // Banner height keeps a 640:400 ratio to screen width, e.g. 1080 px wide gives 1080 * 400
        // / 640 = 675 px; integer math multiplies before dividing.
        mImgPreviewBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(this) * 400 / 640));
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            urls.add(imgs.get(i).getUrl());
        }
        mImgPreviewBanner.setAdapter(new ViewPageAdapter(urls));
        // Keeps banner and strip in step: the strip scrolls to the selected index, every badge
        // flag is cleared, the selected one is set, and the adapter redraws so exactly one
        // triangle indicator shows. The flags live on the same imgs list the strip adapter binds.
        mImgPreviewBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                mRecyclerView.smoothScrollToPosition(position);
                for (int i = 0; i < imgs.size(); i++) {
                    imgs.get(i).setShowBadge(false);
                }
                imgs.get(position).setShowBadge(true);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mgr);
        // Marks the first thumbnail to match the banner's initial page 0; the caller has already
        // checked that imgs is not empty.
        imgs.get(0).setShowBadge(true);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<StayDetailResponse.ListBean.ImgsBean>(mRecyclerView, imgs, R.layout.item_stay_img) {
            @Override
            public void convert(RecyclerHolder holder, StayDetailResponse.ListBean.ImgsBean bean, int position) {
                // Sizes each thumbnail so about four and a half fit across: with a 1080 px screen
                // and 5 dp = 15 px, (1080 - 15) / 4.5 ≈ 236.7, cast to 236 px.
                int width = (int) ((DensityUtil.getScreenWidth(StayDetailActivity.this) - DensityUtil.dip2px(StayDetailActivity.this, 5)) / 4.5);
                holder.setText(R.id.text, bean.getName() + "")
                        .setUrlImageView(R.id.img, bean.getUrl() + "", R.drawable.placeholder)
                        .setLayoutParams(R.id.ll_layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (bean.isShowBadge()) {
                    holder.setBackgroundRes(R.id.indicator, R.drawable.shape_triangle);
                } else {
                    holder.setBackgroundRes(R.id.indicator, R.color.transparent);
                }
            }
        };
        // Tapping a thumbnail changes the banner page, which fires onPageSelected above and moves
        // the badge.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mImgPreviewBanner.setCurrentItem(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Each entry is a list whose element 0 is the label and the rest are lines joined with "\n"
     * after removing "\r\n"; entries with fewer than two elements are skipped. ["Check-in",
     * "14:00", "Bring ID"] gives "Check-in: " and "14:00\nBring ID".
     */
    private void addHotelDesc() {
        for (int i = 0; i < mStayBean.getHotel_desc().size(); i++) {
            final List<String> desc = mStayBean.getHotel_desc().get(i);
            if (desc.size() < 2) continue;
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_stay_hotel_desc, null);
            final TextView tv1 = view.findViewById(R.id.text1);
            final TextView tv2 = view.findViewById(R.id.text2);
            final ImageView flex = view.findViewById(R.id.iv_flex);
            tv1.setText(desc.get(0) + ": ");
            String desc2 = "";
            for (int j = 1; j < desc.size(); j++) {
                if (desc2.length() > 0) {
                    desc2 += ("\n");
                }
                desc2 += (desc.get(j).replaceAll("\r\n", ""));
            }
            tv2.setText(desc2);
            // The first row always shows in full; later rows may collapse to one line.
            if (i > 0) {
                // 多行描述默认折叠为一行,点击箭头展开/收起
                tv2.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after layout through post, when getLineCount and getHeight are
                        // known. The collapsed height is one line plus 13 dp, e.g. 3 lines in 150
                        // px gives 50 px plus 13 dp.
                        if (tv2.getLineCount() > 1) {
                            flex.setVisibility(View.VISIBLE);
                            final int lineHeight = tv2.getHeight() / tv2.getLineCount() + DensityUtil.dip2px(StayDetailActivity.this, 13);
                            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
                            flex.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The toggle compares the row's current height with the
                                    // collapsed height: when equal it expands to wrap_content with
                                    // the up arrow, otherwise it collapses with the down arrow.
                                    if (view.getHeight() == lineHeight) {
                                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        flex.setImageResource(R.mipmap.img_up);
                                    } else {
                                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
                                        flex.setImageResource(R.mipmap.img_down);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            // Every row with a label and at least one line is added, collapsible or not.
            mStayHotelDesc.addView(view);
        }
    }

    private void addMatingView(List<String> mating) {
        if (mating != null && mating.size() > 0) {
            // Sorts the stay's own list in place by string length, shortest first;
            // Collections.sort is stable, so strings of equal length keep their server order.
            Collections.sort(mating, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int hits0 = o1.length();
                    int hits1 = o2.length();
                    if (hits1 < hits0) {
                        return 1;
                    } else {
                        if (hits1 == hits0) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }

                }
            });
            // Fills rows of three: i goes 0, 3, 6, so seven amenities give rows [0,1,2], [3,4,5]
            // and [6], and slots past the end keep their layout defaults. A null or empty list
            // hides the container.
            for (int i = 0; i < mating.size(); i += 3) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_stay_mating, null);
                TextView tv1 = view.findViewById(R.id.text1);
                TextView tv2 = view.findViewById(R.id.text2);
                TextView tv3 = view.findViewById(R.id.text3);
                ImageView iv1 = view.findViewById(R.id.iv1);
                ImageView iv2 = view.findViewById(R.id.iv2);
                ImageView iv3 = view.findViewById(R.id.iv3);
                tv1.setText(mating.get(i));
                iv1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.stay_mating_def));
                if (i + 1 < mating.size()) {
                    tv2.setText(mating.get(i + 1));
                    iv2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.stay_mating_def));
                }
                if (i + 2 < mating.size()) {
                    tv3.setText(mating.get(i + 2));
                    iv3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.stay_mating_def));
                }
                mLLMatting.addView(view);
            }
        } else {
            mLLMatting.setVisibility(View.GONE);
        }
    }

    private void addDetailFromXML() {
        // Each pass gets its own stream because a parser consumes its input. getUrls runs first so
        // imageUrls holds every image before any inline image can be tapped.
        ByteArrayInputStream bais = new ByteArrayInputStream(mStayBean.getContent().getBytes());
        getUrls(bais);
        ByteArrayInputStream baisa = new ByteArrayInputStream(
                mStayBean.getContent().getBytes());
        readXML(baisa, mLLArticleContent);
    }

    /**
     * Collects every img src into imageUrls. The list is created at the START_DOCUMENT event, so
     * imageUrls only changes once parsing has begun. A parse error is printed and the URLs found
     * up to that point remain.
     */
    public void getUrls(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 设置输入流
            parser.setInput(inStream, "UTF-8");
            // 获取事件类型
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 文档开始事件,可以进行数据初始化处理
                    case XmlPullParser.START_DOCUMENT:
                        // imageUrls is replaced on every parse, so it only holds images from the current
                        // content.
                        imageUrls = new ArrayList<String>();
                        break;

                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        // 判断当前元素
                        String name = parser.getName();
                        // Tag names match ignoring case, so <IMG> counts too; an img without src
                        // adds nothing.
                        if (name.equalsIgnoreCase("img")) {
                            String src = parser.getAttributeValue(null, "src");
                            if (src != null) {
                                imageUrls.add(src);
                            }
                            parser.next();
                        }
                        break;

                    // 结束元素事件
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // 进入下一个元素,并触发相应事件
                eventType = parser.next();
            }
            // 关闭输入流
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param inStream            解析的Xml流
     * @param article_new_content 添加解析后数据的父容器
     */
    public void readXML(InputStream inStream,
                        LinearLayout article_new_content) {

        // One params map is reused for every item: it is cleared at each start tag and each text
        // event, and getLayoutItem reads it before it changes again.
        XmlPullParser parser = Xml.newPullParser();
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // 设置输入流
            parser.setInput(inStream, "UTF-8");
            // 获取事件类型
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 文档开始事件
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        // 判断当前元素
                        String name = parser.getName();
                        params.clear();
                        // A <p> start adds nothing itself; its text arrives later as a TEXT event.
                        if (name.equalsIgnoreCase("p")) {

                        } else if (name.equalsIgnoreCase("h2")) {
                            // 获取元素属性值|二级标题
                            params.put("tag", "h2");
                            // nextText reads through the h2's end tag, so its text is not also
                            // turned into a paragraph by the TEXT branch.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params,
                                    mContext));
                        } else if (name.equalsIgnoreCase("img")) {
                            // 获取元素属性值|图片URL地址
                            params.put("tag", "img");
                            // Each attribute is null when absent; getLayoutItem handles a missing
                            // src and a missing height.
                            params.put("src", parser.getAttributeValue(null,
                                    "src"));
                            // 获取元素属性值~获取图片高度(用于给控件设置固定高度)
                            params.put("height", parser
                                    .getAttributeValue(null, "height"));
                            // 获取图片宽度\用于计算图片高度出现在屏幕上的高度进行适配
                            params.put("width", parser
                                    .getAttributeValue(null, "width"));
                            // 动态添加对应布局
                            article_new_content.addView(getLayoutItem(params,
                                    mContext));
                        } else if (name.equalsIgnoreCase("strong")) {
                            // Only marks that the next text is strong; the view is built in the
                            // TEXT branch.
                            p_tag = "strong";
                        }
                        break;
                    // 结束元素事件
                    case XmlPullParser.END_TAG:
                        break;
                    // Every text event becomes its own paragraph view, except whitespace-only
                    // text between tags.
                    case XmlPullParser.TEXT:
                        if (parser.isWhitespace()) {
                            break;
                        }
                        params.clear();
                        params.put("tag", "p");
                        // For "<p><strong>Title</strong> rest</p>", "Title" becomes a strong
                        // paragraph and " rest" a normal one, because the flag is cleared after
                        // first use.
                        if (!"".equals(p_tag)) {
                            params.put("strong", "true");
                            p_tag = "";
                        }
                        try {
                            // A failure on one paragraph is printed and parsing goes on with the
                            // next event.
                            params.put("txt", parser.getText());
                            article_new_content.addView(getLayoutItem(params,
                                    mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // 进入下一个元素,并触发相应事件
                eventType = parser.next();
            }
            // 关闭输入流
            inStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析XML数据根据标签和内容创建动态布局ITEM----------------- 技巧:
     *
     * @param params
     * @param mcContext 通过给控件添加适当的tag设置统一的OnclickListener,提高代码的简洁性
     *                  ---------- 注意: 对于动态设置的边距的单位是PX而并非DP!!!
     * @return
     */
    public View getLayoutItem(HashMap<String, String> params, final Context mcContext) {

        // Picks the view by prefix of the "tag" value: "p" text, "h2" heading, "img" image, and
        // anything else an empty TextView. Text sizes use getDimension, which returns pixels,
        // hence COMPLEX_UNIT_PX; paddings go through dip2px.
        View view = null;
        String tag = params.get("tag");
        if (tag.startsWith("p")) {
            // 添加文字布局
            TextView tv = new TextView(mcContext);
            view = tv;
            String text = params.get("txt");
            tv.setText(text);
            // Strong text is darker and gets 8 dp vertical padding against 7 dp for normal text;
            // both use the same size and 4 dp line spacing.
            if (params.get("strong") != null) {
                // <strong>时
                tv.setTextColor(Color.parseColor("#474747"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                tv.setPadding(0, DensityUtil.dip2px(mContext, 8), 0, DensityUtil.dip2px(mContext, 8));
                tv.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            } else {
                // 正常字体
                tv.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
                tv.setPadding(0, DensityUtil.dip2px(mContext, 7), 0, DensityUtil.dip2px(mContext, 7));
                tv.setTextColor(Color.parseColor("#676767"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
                tv.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            }
        } else if (tag.startsWith("h2")) {
            // 二级标题
            TextView article_new_title_item = new TextView(mcContext);
            view = article_new_title_item;
            article_new_title_item.setPadding(0, DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15));
            String text = params.get("txt");
            article_new_title_item.setLineSpacing(DensityUtil.dip2px(mContext, 4), 1);
            article_new_title_item.setText(text);
            article_new_title_item.setTextColor(Color.parseColor("#363636"));
            article_new_title_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcContext.getResources().getDimension(R.dimen.text_size_16));
        } else if (tag.startsWith("img")) {
            // 添加图片布局
            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");
            // A missing or empty src still yields a view, an empty TextView, so the caller's
            // addView always has something to add.
            if ("".equals(src) || src == null) {
                TextView tv = new TextView(mcContext);
                view = tv;
                tv.setText("");
            } else {
                ImageView iv = new ImageView(mContext);
                view = iv;
                iv.setScaleType(ScaleType.FIT_XY);
                // The src is kept on the view so a click can find its index in imageUrls. If it is not
                // found the browser opens at 0; if it appears twice, the last match wins.
                iv.setTag(R.id.tag_first, src);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click copies all of imageUrls into an array so the browser can page
                        // through every image in the content, starting at the tapped one.
                        int num = 0;
                        String[] url = new String[imageUrls.size()];
                        for (int i = 0; i < imageUrls.size(); i++) {
                            url[i] = imageUrls.get(i);
                            if (imageUrls.get(i).equals(
                                    v.getTag(R.id.tag_first).toString())) {
                                num = i;
                            }
                        }
                        imageBrower(mcContext, num, url);
                    }
                });
                // Layout happens only when the <img> has a height attribute. Otherwise the
                // ImageView keeps its default size; the image is loaded either way.
                if (height != null) {
                    try {
                        // 按屏幕宽度等比设置控件高度
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        float s_w = mcContext.getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度
                        float s_h = h * s_w / w;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) s_h);
                        iv.setLayoutParams(llp);
                        // The margins are set on the params object the view already holds, so they
                        // apply when the view is laid out.
                        llp.topMargin = DensityUtil.dip2px(mContext, 5);
                        llp.bottomMargin = DensityUtil.dip2px(mContext, 5);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                // 加载图片到控件
                ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(), new ImageLoader.Builder().url(src + "").placeHolder(R.drawable.placeholder).imgView(iv).build());
            }
        } else {
            // 暂时不处理其他标签项~
            TextView tv = new TextView(mcContext);
            view = tv;
            tv.setText("");
        }
        return view;
    }

    /**
     * 打开本地图片浏览器
     *
     * @param position 点中的position
     * @param urls2s   图片地址集合
     */
    private void imageBrower(Context ctx, int position, String[] urls2s) {
        // ImagePagerActivity receives the full URL array under "image_urls" and the starting index
        // under "image_index".
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2s);
        intent.putExtra("image_index", position);
        startAnimationActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_option_buy:
                //购买
                if (mStayBean == null) {
                    return;
                }
                // Logged-in users get an order of type 0 built from the title, tag, tickets and
                // first image; others are sent to the login screen instead.
                if (SharePrefrenUtil.isLogin()) {
                    //如果已经登录
                    UmengUtils.onEvent(mContext, "push_stay_order");
                    Intent i = new Intent(StayDetailActivity.this, OrderCreateActivity.class);
                    OrderEntity orderEntity = new OrderEntity();
                    orderEntity.setTitle(mStayBean.getTitle());
                    orderEntity.setTag(mStayBean.getTag());
                    orderEntity.setType(0);
                    List<String> imgs = new ArrayList<>();
                    // The first stay image becomes the order's only image; "" when there is none.
                    if (mStayBean.getImgs() != null && !mStayBean.getImgs().isEmpty()) {
                        imgs.add(mStayBean.getImgs().get(0).getUrl());
                    } else {
                        imgs.add("");
                    }
                    orderEntity.setImgs(imgs);
                    orderEntity.setTickets(mStayBean.getTickets());
                    i.putExtra("OrderEntity", orderEntity);
                    startAnimationActivity(i);
                } else {
                    //去登录
                    startAnimationActivity(new Intent(StayDetailActivity.this, LoginActivity.class));
                }
                break;
            // A tap on the flex_content view does nothing, and it does not fall through to
            // finishing the screen.
            case R.id.flex_content:
                break;
            // Every other registered view, including the title bar back button, closes the screen.
            default:
                finishAnimationActivity();
                break;

        }
    }

    /**
     * Keeps one ImageView per banner position in pages, sized once from the URL list. Each view is
     * created and loaded with Glide the first time its position is instantiated and reused on
     * later passes.
     */
    private class ViewPageAdapter extends PagerAdapter {
        List<String> imgs;
        private ImageView[] pages;


        public ViewPageAdapter(List<String> imgs) {
            this.imgs = imgs;
            pages = new ImageView[imgs.size()];
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Built only once per position; the view's tag holds its position.
            if (pages[position] == null) {
                ImageView v = new ImageView(StayDetailActivity.this.mContext);
                pages[position] = v;
                pages[position].setScaleType(ScaleType.FIT_XY);
                Glide.with(StayDetailActivity.this).load(imgs.get(position))
                        .dontAnimate()  //不要使用默认动画
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存原始全分辨率图像和转换后的其他变换及缩略图
                        .priority(Priority.HIGH).into(pages[position]);
                pages[position].setTag(position);
            }
            ((ViewPager) container).addView(pages[position], 0);
            return pages[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches only when it is the exact view returned by instantiateItem.
            return (view == (View) object);
        }

        /**
         * Removes the page from the pager but keeps it in pages, so instantiateItem can add it
         * back without reloading.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages[position]);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the share helper after the base teardown and clears the field so it is closed
        // only once.
        super.onDestroy();
        if (wx != null) {
            wx.close();
            wx = null;
        }
    }

}
