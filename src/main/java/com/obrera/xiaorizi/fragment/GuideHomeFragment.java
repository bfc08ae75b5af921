/*
 * Builds a home screen whose content is a stack of header views on a list fragment: an optional
 * banner with three shortcut buttons, two horizontal strips of guided tours, and an optional
 * horizontal strip of shops. doRequest fetches the shop response for the selected city; only on a
 * success code does it clear every header and rebuild all of them through addAllHeader. The two
 * tour strips are added first and then filled when their own guide-list requests return. The title
 * bar, banner buttons and banner items start other activities. Returning from the city picker
 * rebuilds the page, and returning from a banner web page updates that banner's liked flag.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.MakeWishActivity;
import com.obrera.xiaorizi.activity.MomentsActivity;
import com.obrera.xiaorizi.activity.NewOpenShopActivity;
import com.obrera.xiaorizi.activity.OpenShopActivity;
import com.obrera.xiaorizi.activity.SearchActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.adapter.EmptyAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.GudieList;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.widget.BannerLayout;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Nothing in this class adds rows to mDatas, so all visible content comes from the header views
 * that are added to mAdapter.
 */
public class GuideHomeFragment extends BaseListFragment<EmptyAdapter, String> {

    /**
     * Holds the last response that parsed to a non-null object. addAllHeader reads it while
     * building headers, and onActivityResult reads its banner list when request 106 returns.
     */
    private ShopResponse mShopResponse;
    /**
     * Created once on the first doRequest and reused for every later page and refresh, so each
     * request shares the same success and finish handling.
     */
    private JsonCallback mJsonCallback;
    /**
     * Index of the last banner opened with root type 3. onActivityResult uses it for request 106
     * to find the banner whose liked flag should change.
     */
    private int pos;

    /**
     * Sets up the title bar with the app name in the centre, a search icon on the right and the
     * selected city name on the left. The fragment itself is the click listener for both buttons,
     * so clicks are handled in onClick.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        getBaseTitleBar().setCenterTitle(AppContext.resources().getString(R.string.app_name));
        getBaseTitleBar().setRightIcon2Button(R.mipmap.iv_search, this);

        Drawable drawable = AppContext.resources().getDrawable(R.mipmap.location);
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be set to
        // the drawable's minimum size first; with unset bounds the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getBaseTitleBar().left_back.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
        // The left button shows AppConfig's selected city name with the location icon to its left,
        // 8dp of left padding and a 3dp gap between icon and text.
        getBaseTitleBar().setLeftBackButton(AppConfig.getSelectCityName(), this);
        getBaseTitleBar().left_back.setCompoundDrawables(drawable, null, null, null);
        getBaseTitleBar().left_back.setCompoundDrawablePadding(DensityUtil.dip2px(getActivity(), 3));
    }

    @Override
    protected EmptyAdapter getAdapter() {
        // The adapter wraps mDatas, but this fragment never fills it, so the page's content lives
        // only in the adapter's header views.
        return new EmptyAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }


    @Override
    protected void doRequest() {
        // The callback is built lazily and kept in a field, so later pages and refreshes reuse the
        // same instance instead of creating new ones.
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback(ShopResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    // A null parsed object leaves the previous mShopResponse unchanged, so the
                    // check on the next line may still see an older successful response.
                    if (o != null) {
                        mShopResponse = (ShopResponse) o;
                    }
                    // Headers are rebuilt only when the code equals 1. Any other code keeps the
                    // headers already on screen.
                    if (mShopResponse != null && 1 == mShopResponse.getCode()) {
                        // All existing headers are removed before addAllHeader runs, so a refresh
                        // or a city change replaces the banner and strips instead of stacking
                        // duplicates.
                        mAdapter.removeAllHeaderView();
                        mAdapter.notifyDataSetChanged();

                        addAllHeader();
                        if (mShopResponse.getShopdata() != null) {
                            // The load-more state comes from the shop data's nextpage value and is
                            // checked only when shop data is present.
                            checkAdapterLoadMoreStatus(mShopResponse.getShopdata().getNextpage());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAfter(@Nullable Object o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    // closeRefreshing runs after every finish, success or failure. Each of the two
                    // guide-list requests also calls it when it finishes.
                    closeRefreshing();
                }
            };
        }

        // Requests page mPage of the shop list with a page size of 8, using the pinyin of the
        // selected city.
        AppContext.getApi().getShopList(AppConfig.getSelectCityPinyin(), mPage, 8, mJsonCallback);
    }

    /**
     * @hide 添加所有头部
     */
    private void addAllHeader() {
        // The order of these calls sets the header order: banner first if any banners exist, then
        // the local tour strip, then the nearby tour strip, then the shop strip if shops exist.
        if (mShopResponse.getBannerdata() != null && mShopResponse.getBannerdata().size() > 0) {
            addBannerHeader(mShopResponse.getBannerdata());
        }
        // Both tour strips are always added, even if their guide lists later come back empty; in
        // that case they keep their titles but have no items.
        addLocalGuide();
        addNearGuide();
        // The shop strip is skipped when there is no shop data or when the current shop list is
        // empty.
        if (mShopResponse.getShopdata() != null && mShopResponse.getShopdata().getCurrent_objects().size() > 0) {
            addGoodShop(mShopResponse.getShopdata().getCurrent_objects());
        }
    }

    /**
     * @hide 本地深度游
     */
    private void addLocalGuide() {
        // Inflated against the list's parent with attachToRoot false, so the layout params are
        // resolved but the view is left free to be added as a header.
        View goodshop = getActivity().getLayoutInflater().inflate(R.layout.layout_guide_rv, (ViewGroup) mRecyclerView.getParent(), false);
        final RecyclerView recyclerView = (RecyclerView) goodshop.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Only the tagline text depends on this city check. The title and the "more" label are
        // built from the selected city name itself.
        if (AppConfig.getSelectCityName().equals("成都")) {
            ((TextView) goodshop.findViewById(R.id.all_shop)).setText("一座来了就不想走的城市");
        } else {
            ((TextView) goodshop.findViewById(R.id.all_shop)).setText("山城，美女，火锅，令人神往");
        }

        TextView tvTitle = (TextView) goodshop.findViewById(R.id.tv_title);
        tvTitle.setText(AppConfig.getSelectCityName() + "深度游");

        TextView tv = (TextView) goodshop.findViewById(R.id.tv_more);
        tv.setText("查看更多" + AppConfig.getSelectCityName() + "深度游");

        // The "more" link opens ListActivity in "to_guide" mode for the currently selected city's
        // pinyin.
        goodshop.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ListActivity.class);
                i.putExtra("action","to_guide");
                i.putExtra("city_name", AppConfig.getSelectCityPinyin());
                startAnimationActivity(i);
            }
        });

        // The header is added before the tour request is sent, so the strip keeps its place in the
        // header order no matter when the response arrives. The inner list is filled later by
        // initGuideAdapter.
        mAdapter.addHeaderView(goodshop);
        // Always requests page 1 with 8 items for the selected city.
        AppContext.getApi().GetGuideList(AppConfig.getSelectCityPinyin(),1,8,new JsonCallback(GudieList.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                GudieList info = (GudieList) o;
                // The inner list gets an adapter only when travel data exists and is non-empty;
                // otherwise it stays empty under its title.
                if (info.getTraveldata()!=null && info.getTraveldata().getCurrent_objects().size() > 0) {
                    initGuideAdapter(recyclerView, info.getTraveldata().getCurrent_objects());
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });
    }

    /**
     * @hide 附近深度游
     */
    private void addNearGuide() {
        View goodshop = getActivity().getLayoutInflater().inflate(R.layout.layout_guide_rv, (ViewGroup) mRecyclerView.getParent(), false);
        final RecyclerView recyclerView = (RecyclerView) goodshop.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The intent is built now and captured by the click listener, so the target city is fixed
        // when the header is built. The click handler adds only the "to_guide" action.
        final Intent intent = new Intent(getActivity(), ListActivity.class);
        String city;
        TextView tvTitle = (TextView) goodshop.findViewById(R.id.tv_title);
        // Shows the other city: when the selected name is the 成都 string, this strip shows
        // "chongqing"; for any other selected city it shows "chengdu". The same pinyin is used for
        // both the request and the "more" intent.
        if (AppConfig.getSelectCityName().equals("成都")) {
            tvTitle.setText("重庆深度游");
            city = "chongqing";
            intent.putExtra("city_name", "chongqing");

            ((TextView) goodshop.findViewById(R.id.tv_more)).setText("查看更多重庆深度游");
            ((TextView) goodshop.findViewById(R.id.all_shop)).setText("山城，美女，火锅令人神往");
        } else {
            tvTitle.setText("成都深度游");
            city = "chengdu";
            intent.putExtra("city_name", "chengdu");

            ((TextView) goodshop.findViewById(R.id.tv_more)).setText("查看更多成都深度游");
            ((TextView) goodshop.findViewById(R.id.all_shop)).setText("一座来了就不想走的城市");
        }

        goodshop.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("action","to_guide");
                startAnimationActivity(intent);
            }
        });

        // As with the local strip, the header is added before its request, which keeps the header
        // order fixed.
        mAdapter.addHeaderView(goodshop);
        // Requests page 1 with 8 items for the city chosen above, not for the selected city.
        AppContext.getApi().GetGuideList(city,1,8,new JsonCallback(GudieList.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                GudieList info = (GudieList) o;
                if (info.getTraveldata()!=null && info.getTraveldata().getCurrent_objects().size() > 0) {
                    initGuideAdapter(recyclerView, info.getTraveldata().getCurrent_objects());
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });

    }

    private void initGuideAdapter(RecyclerView recyclerView, final List<GudieList.TraveldataBean.CurrentObjectsBean> traveldata) {
        // Binds each tour item in a horizontal strip. Item width and image height are fractions of
        // the screen width. For example, on a 1080px screen the item is 594px wide and the image
        // is 370px tall, since 0.55×1080=594 and 0.343×1080 truncates to 370.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<GudieList.TraveldataBean.CurrentObjectsBean>(recyclerView, traveldata, R.layout.item_home_guide) {
            @Override
            public void convert(RecyclerHolder holder, GudieList.TraveldataBean.CurrentObjectsBean data, int position) {
                // The price is cast to int, so fractions are dropped: a price of 99.9 with a total
                // time of 3 shows as "3h，¥ 99/人".
                holder.setUrlImageView(R.id.iv_img, data.getImg(), R.drawable.placeholder).
                        setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343))).
                        setText(R.id.shop_dec, "" + data.getTitle()).
                        setText(R.id.shop_adv, data.getTotal_time() + "h，¥ " + ((int) data.getPrice()) + "/人");

                // A new params object is built for every bind, so a recycled holder that once had
                // the end margin loses it when it shows a different position.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                // Only the last item gets a 14dp right margin, which leaves a gap after the end of
                // the strip.
                if (position == traveldata.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 14);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    holder.setLayoutParams(R.id.ll_item, params);
                }
                // With no user info shop_name is cleared, iv_header shows the placeholder and the
                // binding stops here.
                if (data.getUserinfo()==null || data.getUserinfo().size() <= 0) {
                    holder.setUrlImageView(R.id.iv_header, "", R.mipmap.app_icon_round).
                            setText(R.id.shop_name, "");
                    return;
                }
                // Only the first user is shown. With a job it shows "job(name)" and the placeholder
                // avatar; otherwise it loads the head photo and labels the user as a local.
                if (!StringUtils.isEmpty(data.getUserinfo().get(0).getJob())) {
                    holder.setUrlImageView(R.id.iv_header, "", R.mipmap.app_icon_round);
                    holder.setText(R.id.shop_name, data.getUserinfo().get(0).getJob() + "(" + data.getUserinfo().get(0).getName() + ")");
                } else {
                    holder.
                            setUrlImageView(R.id.iv_header, data.getUserinfo().get(0).getHead_photo(), R.mipmap.app_icon_round).
                            setText(R.id.shop_name, "当地人(" + data.getUserinfo().get(0).getName() + ")");
                }

            }
        };
        // A tap opens LineGuideDetailActivity with the tapped tour's id, lat and lng, looked up by
        // position in the captured list.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GudieList.TraveldataBean.CurrentObjectsBean>() {
            @Override
            public void onItemClick(View view, GudieList.TraveldataBean.CurrentObjectsBean data, int position) {
                Intent intent = new Intent();
                intent.putExtra("id",traveldata.get(position).getId() );
                intent.putExtra("lat",traveldata.get(position).getLat() );
                intent.putExtra("lng",traveldata.get(position).getLng() );

                intent.setClass(getActivity(), LineGuideDetailActivity.class);
                startAnimationActivity(intent);


            }
        });
        // Setting the adapter here, inside the response callback, fills a strip whose header is
        // already in place.
        recyclerView.setAdapter(adapter);

    }

    /**
     * @param current_objects
     * @hide 精选小店
     */
    private void addGoodShop(final List<ShopResponse.ShopdataBean.CurrentObjectsBean> current_objects) {
        View goodshop = getActivity().getLayoutInflater().inflate(R.layout.layout_guide_rv, (ViewGroup) mRecyclerView.getParent(), false);
        final RecyclerView recyclerView = (RecyclerView) goodshop.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ((TextView) goodshop.findViewById(R.id.tv_title)).setText("探店");
        ((TextView) goodshop.findViewById(R.id.all_shop)).setText("致所有文艺青年");
        ((TextView) goodshop.findViewById(R.id.tv_more)).setText("查看更多精选小店");

        // Opens ListActivity in "good_shop" mode with changeCity set to false. Unlike the tour
        // links, it passes no city name.
        goodshop.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ilist = new Intent(getActivity(), ListActivity.class);
                //建立指令
                ilist.putExtra("action", "good_shop");
                ilist.putExtra("changeCity",false);
                startAnimationActivity(ilist);
            }
        });
        // Binds each shop in the same layout as the tours: 0.55 of the screen width per item, an
        // image 0.343 of the screen width tall, and a 14dp right margin on the last item only.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ShopResponse.ShopdataBean.CurrentObjectsBean>(recyclerView, current_objects, R.layout.item_shops) {
            @Override
            public void convert(RecyclerHolder holder, ShopResponse.ShopdataBean.CurrentObjectsBean data, int position) {
                holder
                        .setUrlImageView(R.id.header_img, data.getImg(), R.drawable.placeholder)
                        .setText(R.id.shop_type, data.getSpace_tag().getName())
                        .setText(R.id.shop_name, data.getTitle())
                        .setLayoutParams(R.id.header_img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                if (position == current_objects.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 14);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    holder.setLayoutParams(R.id.ll_item, params);
                }
                // The text is cleared when the average cost is zero or less, because a reused
                // holder would otherwise keep the cost text from an earlier shop.
                if (data.getAvg_cost() > 0) {
                    holder.setText(R.id.shop_adv, "人均 ¥ " + data.getAvg_cost());
                } else {
                    holder.setText(R.id.shop_adv, "");
                }
            }
        };

        // A tap opens ShopDetailActivity with the shop id and header image URL as strings plus the
        // shop object itself.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShopResponse.ShopdataBean.CurrentObjectsBean>() {
            @Override
            public void onItemClick(View view, ShopResponse.ShopdataBean.CurrentObjectsBean data, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", current_objects.get(position).getId() + "");
                intent.putExtra("shop", current_objects.get(position));
                intent.putExtra("shop_header", current_objects.get(position).getImg() + "");
                intent.setClass(getActivity(), ShopDetailActivity.class);
                // The tapped item's header_img view is handed to EasyTransition as the shared
                // element for the animated start.
                EasyTransitionOptions options =
                        EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivity(intent, options);

            }
        });
        recyclerView.setAdapter(adapter);
        // Unlike the tour strips, this strip already has its data, so the adapter is set before
        // the header is added.
        mAdapter.addHeaderView(goodshop);
    }

    /**
     * @hide 头部广告添加
     */
    public void addBannerHeader(final List<ShopResponse.BannerdataBean> head) {
        // Builds the banner header. The three shortcut buttons inside it use this fragment as
        // their click listener, and a tap on a banner image is routed by that banner's root type.
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_guide_banner, (ViewGroup) mRecyclerView.getParent(), false);
        BannerLayout mBannerLayout = (BannerLayout) view.findViewById(R.id.banner);
        // The banner height keeps a 640:300 ratio to the screen width, using integer math: on a
        // 1080px screen 1080×300/640 = 506.25, which truncates to 506px.
        mBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DensityUtil.getScreenWidth(getActivity()) * 300 / 640)));

        // The button row is one third of the screen width tall (360px on a 1080px screen), with
        // 10dp margins on both sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(getActivity()) / 3);
        lp.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 10), 0);// 设置每个按钮的布局样式
        view.findViewById(R.id.ll_header_type).setLayoutParams(lp);
        view.findViewById(R.id.open_vip).setOnClickListener(this);
        view.findViewById(R.id.open_list).setOnClickListener(this);
        view.findViewById(R.id.open_web).setOnClickListener(this);


        // Image URLs are collected in list order, so a banner click position matches an index in
        // head.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < head.size(); i++) {
            urls.add(head.get(i).getImg());
        }
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Root types with no case here do nothing on tap.
                switch (head.get(position).getRoot_type()) {
                    // Only this case stores the position and starts for a result. Request code 106
                    // then lets onActivityResult update this banner's has_liked flag.
                    case 3:
                        pos = position;
                        intent.setClass(getActivity(), WebInfoActivity.class);
                        intent.putExtra("id",head.get(position).getId() + "");
                        intent.putExtra("url", head.get(position).getUrl());
                        intent.putExtra("img",  head.get(position).getImg());
                        intent.putExtra("title", head.get(position).getTitle());
                        intent.putExtra("shareurl",  head.get(position).getUrl());
                        intent.putExtra("islike",  head.get(position).has_liked);
                        intent.putExtra("isAds", false);
                        startAnimationActivityForResult(intent, 106);
                        break;
                    // Opens the same web page activity with isAds true, no id or like state, and
                    // no result expected.
                    case 100:
                        intent.setClass(getActivity(), WebInfoActivity.class);
                        intent.putExtra("url", head.get(position).getUrl());
                        intent.putExtra("title",head.get(position).getTitle());
                        intent.putExtra("isAds",true);
                        startAnimationActivity(intent);
                        break;
                    // The remaining cases open a fixed activity and pass no extras.
                    case 11:
                        startAnimationActivity(new Intent(getActivity(), VIPActivity.class));
                        break;
                    case 4:
                        startAnimationActivity(new Intent(getActivity(), MomentsActivity.class));
                        break;
                    case 13:
                        startAnimationActivity(new Intent(getActivity(), NewOpenShopActivity.class));
                        break;
                    case 12:
                        startAnimationActivity(new Intent(getActivity(), MakeWishActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        // URLs are set after the click listener is registered and before the header is added.
        mBannerLayout.setViewUrls(urls);
        mAdapter.addHeaderView(view);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the title bar buttons and from the three banner shortcut buttons.
        switch (v.getId()) {
            // The city picker is started with request code 100, which onActivityResult handles by
            // rebuilding the page.
            case R.id.btn_left_back:
                Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                startAnimationActivityForResult(cintent, 100);
                break;
            case R.id.btn_img_right_2:
                startAnimationActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // Each of the three shortcut buttons records an event with the current time and city
            // name before opening its screen.
            case R.id.open_web:
                HashMap openShopMap = new HashMap();
                openShopMap.put("当前时间", DateTimeUtil.getNowDateString());
                openShopMap.put("当前城市", AppConfig.getSelectCityName());
                UmengUtils.onEvent(getActivity(), "open_shop_click", openShopMap);
                startAnimationActivity(new Intent(getActivity(), OpenShopActivity.class));
                break;
            // Matches the local tour strip's "more" link: ListActivity in "to_guide" mode for the
            // selected city's pinyin.
            case R.id.open_list:
                HashMap travelMap = new HashMap();
                travelMap.put("当前时间", DateTimeUtil.getNowDateString());
                travelMap.put("当前城市", AppConfig.getSelectCityName());
                UmengUtils.onEvent(getActivity(), "travel_click", travelMap);
                Intent i = new Intent(getActivity(), ListActivity.class);
                i.putExtra("action","to_guide");
                i.putExtra("city_name", AppConfig.getSelectCityPinyin());
                startAnimationActivity(i);
                break;
            // Opens the same VIPActivity that banners of root type 11 open, but also records a
            // "vip_click" event first.
            case R.id.open_vip:
                HashMap vipMap = new HashMap();
                vipMap.put("当前时间", DateTimeUtil.getNowDateString());
                vipMap.put("当前城市", AppConfig.getSelectCityName());
                UmengUtils.onEvent(getActivity(), "vip_click", vipMap);
                startAnimationActivity(new Intent(getActivity(), VIPActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // Code 100 returns from the city picker with a CityBean in the "cityinfo" extra.
            if (requestCode == 100) {
                CityBean citys = (CityBean) data.getSerializableExtra("cityinfo");

                // Only the button text is replaced; the location icon and padding set in
                // bindEvenListener stay on the view.
                getBaseTitleBar().setLeftBackButton("" + citys.getName(), this);

                // Headers are cleared right away, so the old city's content is gone while the new
                // request runs. A successful response then clears them again before rebuilding.
                mAdapter.removeAllHeaderView();
                mAdapter.notifyDataSetChanged();

                // The reload and its requests read the city from AppConfig, not from the returned
                // CityBean.
                onRefresh();

            } else if (requestCode == 106) {
                // The "iscancel" extra defaults to false, so a result without it marks the banner
                // as liked.
                boolean isCancle = data.getBooleanExtra("iscancel", false);
                if (isCancle) {
                    // Updates the banner stored at pos in the kept response, which is the banner
                    // list that addBannerHeader was given.
                    mShopResponse.getBannerdata().get(pos).has_liked = false;
                } else {
                    mShopResponse.getBannerdata().get(pos).has_liked = true;
                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }

}
