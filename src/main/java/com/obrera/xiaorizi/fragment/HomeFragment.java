/*
 * Shows a paged list of shops for the selected city, topped by up to three header sections (a
 * banner, business districts and categories) that are rebuilt from the first page of each
 * response. doRequest sends the city pinyin and mPage through one reused JSON callback. A
 * successful response with code 1 either switches to a fixed fallback city and re-requests, or
 * rebuilds the headers on page 1, updates the load-more state, appends rows and refreshes the
 * adapter. Taps on the headers, the title bar and the list rows open other activities, some for a
 * result. onActivityResult then applies a city change, a like toggle or a reload, chosen by
 * request code, and the shared field pos tells it which row or banner item a like result belongs
 * to.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.CategoryActivity;
import com.obrera.xiaorizi.activity.HotShopListActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.MakeWishActivity;
import com.obrera.xiaorizi.activity.MomentsActivity;
import com.obrera.xiaorizi.activity.NearShopActivity;
import com.obrera.xiaorizi.activity.NewOpenShopActivity;
import com.obrera.xiaorizi.activity.SearchActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.adapter.ShopListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.entitys.ShopResponse.BannerdataBean;
import com.obrera.xiaorizi.entitys.ShopResponse.CbddataBean;
import com.obrera.xiaorizi.entitys.ShopResponse.TagdataBean;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.widget.BannerLayout;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页
 */
public class HomeFragment extends BaseListFragment<ShopListAdapter, ShopResponse.ShopdataBean.CurrentObjectsBean> {

    /**
     * Replaced each time the banner header is built, so it always refers to the banner currently
     * shown.
     */
    private BannerLayout mBannerLayout;
    /**
     * Holds the last non-null response; addAllHeader reads its banner, district and category
     * lists.
     */
    private ShopResponse mShopResponse;
    /**
     * Created lazily on the first doRequest and reused for every later page and for the
     * fallback-city re-request.
     */
    private JsonCallback mJsonCallback;
    /**
     * Read from the hosting activity's "changeCity" extra, which defaults to true. It decides
     * whether the left title button opens the city picker or closes the activity.
     */
    private boolean isChangeCity;
    /**
     * Index of the last tapped list row or type-3 banner item. Request codes 101 and 106 use it to
     * find the item whose like state changed.
     */
    private int pos;
    /**
     * The banner list the latest banner header was built from; result 106 updates has_liked on its
     * items.
     */
    private List<BannerdataBean> mBannerData;

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * Only delegates to the base class; this screen's headers are added in addAllHeader once the
     * first page arrives.
     */
    @Override
    protected void addHeadView() {
        super.addHeadView();
    }


    /**
     * banner
     */
    private void addBannerHeader(final List<BannerdataBean> head) {
        // The parent is passed only to supply layout params. attachToRoot is false, so the view
        // appears only once it is added as an adapter header.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.view_home_banner, (ViewGroup) mRecyclerView.getParent(), false);
        mBannerLayout = (BannerLayout) view.findViewById(R.id.banner);
        mBannerData = head;
        // These four shortcuts route to this fragment's onClick, which switches on their ids.
        view.findViewById(R.id.to_near_shop).setOnClickListener(this);
        view.findViewById(R.id.to_topic).setOnClickListener(this);
        view.findViewById(R.id.to_craftsman).setOnClickListener(this);
        view.findViewById(R.id.to_vip).setOnClickListener(this);
        List<String> urls = new ArrayList<>();
        // Urls keep the order of head, so a banner position indexes head directly in the click
        // listener.
        for (int i = 0; i < head.size(); i++) {
            urls.add(head.get(i).getImg());
        }
        // The banner height is 300/640 of the screen width. For example, a 1080 px wide screen
        // gives 1080*300/640 = 506 px, because integer division drops the .25.
        mBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(getActivity()) * 300 / 640));
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Root type picks the target. Type 100 opens a web page marked as an ad, and 11,
                // 12, 13 and 4 open fixed screens. Type 3 opens a web page with id, image, share
                // url and like state, and stores the position in pos. Any other type does nothing.
                switch (head.get(position).getRoot_type()) {
                    case 100://广告
                        intent.setClass(getActivity(), WebInfoActivity.class);
                        intent.putExtra("url", head.get(position).getUrl());
                        intent.putExtra("title", head.get(position).getTitle());
                        intent.putExtra("isAds", true);
                        startAnimationActivity(intent);
                        break;
                    case 11://vip特权
                        startAnimationActivity(new Intent(getActivity(), VIPActivity.class));
                        break;
                    case 12://帮造心愿单
                        startAnimationActivity(new Intent(getActivity(), MakeWishActivity.class));
                        break;
                    case 13://新店开张
                        startAnimationActivity(new Intent(getActivity(), NewOpenShopActivity.class));
                        break;
                    case 4://真实日子
                        startAnimationActivity(new Intent(getActivity(), MomentsActivity.class));
                        break;
                    case 3://外链
                        pos = position;
                        intent.setClass(getActivity(), WebInfoActivity.class);
                        intent.putExtra("id", head.get(position).getId() + "");
                        intent.putExtra("url", head.get(position).getUrl());
                        intent.putExtra("img", head.get(position).getImg());
                        intent.putExtra("title", head.get(position).getTitle());
                        intent.putExtra("shareurl", head.get(position).getUrl());
                        intent.putExtra("islike", head.get(position).has_liked);
                        intent.putExtra("isAds", false);
                        // Request code 106 is handled in onActivityResult, which updates the like
                        // flag of this banner item.
                        startAnimationActivityForResult(intent, 106);
                        break;
                }
            }
        });
        mBannerLayout.setViewUrls(urls);
        // addAllHeader calls this builder first, before the district and category headers.
        mAdapter.addHeaderView(view);
    }

    /**
     * 商圈
     */
    private void addBizHeader(final List<CbddataBean> cbddata) {

        // Ceiling division by four. For example, 9 districts give 9/4 = 2 with remainder 1, so 3
        // pages, while 8 give exactly 2.
        int pageTatal;
        if (cbddata.size() % 4 == 0) {
            pageTatal = cbddata.size() / 4;
        } else {
            pageTatal = cbddata.size() / 4 + 1;
        }

        // Zero pages only when the list is empty. No header is added then.
        if (pageTatal == 0) return;
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_home_header, (ViewGroup) mRecyclerView.getParent(), false);
        FrameLayout.LayoutParams vg = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vg.setMargins(0, 20, 0, 0);
        view.setLayoutParams(vg);
        LinearLayout indicator = (LinearLayout) view.findViewById(R.id.indicator_layout);
        // The indicator container is hidden, so the dots built below stay invisible even when
        // there are more than four districts.
        indicator.setVisibility(View.GONE);
        List<ImageView> images = new ArrayList<>();
        // Tapping the title opens the full district list in CategoryActivity with isCategory false
        // and logs the current city. The cast to Serializable fails at runtime if the list class
        // is not serializable.
        view.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                intent.putExtra("cbd", (Serializable) cbddata);
                intent.putExtra("isCategory", false);
                startAnimationActivity(intent);
                HashMap<String, String> map = new HashMap<>();
                map.put("city", SharePrefrenUtil.getCityName());
                UmengUtils.onEvent(getActivity(), "commercial_area_click", map);
            }
        });


        //设置辅助导航的点点
        if (cbddata.size() > 4) {
            // The first dot gets the selected image and the rest the unselected one.
            for (int i = 0; i < pageTatal; i++) {
                ImageView image = new ImageView(getActivity());
                if (i == 0)
                    image.setImageResource(R.mipmap.more_listitem_point);
                else
                    image.setImageResource(R.mipmap.specialoffer_head_point_n);
                images.add(image);
                indicator.addView(image);
            }
        }

        RecyclerView bizRV = (RecyclerView) view.findViewById(R.id.cdbRv);
        bizRV.setItemAnimator(new DefaultItemAnimator());
        bizRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<CbddataBean>(bizRV, cbddata, R.layout.item_trade1) {
            @Override
            public void convert(RecyclerHolder holder, CbddataBean item, int position) {
                CbddataBean bean = item;
                // This value becomes the item height: (screen width - 10 dp) / 2, while the item
                // width is 55% of the screen. On a 1080 px screen where 10 dp is 30 px, items are
                // 594 px wide and 525 px tall.
                int width = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 10)) / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), width);
                holder.setText(R.id.item_title, "" + bean.getName())
                        .setText(R.id.item_tag, "" + bean.intro)
                        .setUrlImageView(R.id.item_pic, "" + bean.getImg(), R.drawable.placeholder);
                // An empty intro hides the tag view, and the view is made visible again otherwise
                // because recycled holders may keep the previous state.
                if (TextUtil.isEmpty(bean.intro)) {
                    holder.getView(R.id.item_tag).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.item_tag).setVisibility(View.VISIBLE);
                }

                // Only the last district gets an extra 15 dp right margin. A new params object is
                // built on every bind, so that margin does not carry over to recycled items.
                if (position == cbddata.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_layout, params);
                } else {
                    holder.setLayoutParams(R.id.ll_layout, params);
                }

            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {

                // Opens the shop list of the tapped district (isNearShop false, with its id, name
                // and image) and logs the city and district name.
                Intent intent = new Intent(getActivity(), NearShopActivity.class);
                intent.putExtra("isNearShop", false);
                intent.putExtra("title", "" + cbddata.get(position).getName());
                intent.putExtra("cbd_id", cbddata.get(position).getId());
                intent.putExtra("img", cbddata.get(position).getImg());
                startAnimationActivity(intent);
                HashMap<String, String> map = new HashMap<>();
                map.put("city", SharePrefrenUtil.getCityName());
                map.put("trading", "" + cbddata.get(position).getName());
                UmengUtils.onEvent(getActivity(), "commercial_area_click", map);
            }

        });
        bizRV.setAdapter(adapter);
        bizRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter.addHeaderView(view);
    }

    /**
     * 分类
     */
    private void addCategoryHeader(final List<TagdataBean> tagdata) {
        // A null or empty list adds no category header and no shop-list heading either.
        if (tagdata == null || tagdata.size() <= 0)
            return;
        final List<TagdataBean> tag = new ArrayList<>();
        // The grid shows at most the first six categories, while the title tap still passes the
        // full tagdata.
        if (tagdata.size() > 6)
            tag.addAll(tagdata.subList(0, 6));
        else
            tag.addAll(tagdata);

        View view = getActivity().getLayoutInflater().inflate(R.layout.view_home_header, (ViewGroup) mRecyclerView.getParent(), false);
        ((TextView) view.findViewById(R.id.title)).setText("分类");
        view.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                intent.putExtra("category", (Serializable) tagdata);
                intent.putExtra("isCategory", true);
                startAnimationActivity(intent);
            }
        });
        ((TextView) view.findViewById(R.id.desc)).setText("在街头巷角寻找生活美学");

        RecyclerView categoryRV = (RecyclerView) view.findViewById(R.id.cdbRv);
        LinearLayout.LayoutParams vg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative 10 dp bottom margin pulls the following content up by that amount.
        vg.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), -10));
        categoryRV.setLayoutParams(vg);
        categoryRV.setItemAnimator(new DefaultItemAnimator());
        categoryRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<TagdataBean>(categoryRV, tag, R.layout.item_vip_shoptype1) {
            @Override
            public void convert(RecyclerHolder holder, TagdataBean item, int position) {
                TagdataBean bean = item;
                // The image height is half the screen width times 0.59. For example, on a 1080 px
                // screen 1080/2 = 540, and 540*0.59 = 318.6, truncated to 318 px.
                int height = (int) ((DensityUtil.getScreenWidth(getActivity()) / 2) * 0.59);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                holder.setText(R.id.tv_name, "" + bean.getName())
                        .setText(R.id.tv_des, bean.getShopcnt() + "家")
                        .setUrlImageView(R.id.iv_type, "" + bean.getIcon_map(), R.drawable.placeholder)
                        .setLayoutParams(R.id.iv_type, params);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Indexing tagdata here is consistent with the grid, because tag holds the first
                // six entries of tagdata in the same order.
                Intent intent = new Intent(getActivity(), HotShopListActivity.class);
                intent.putExtra("id", "" + tagdata.get(position).getId());
                intent.putExtra("name", tagdata.get(position).getName());
                intent.putExtra("icon", tagdata.get(position).getIcon_map());
                startAnimationActivity(intent);
            }
        });
        categoryRV.setAdapter(adapter);
        // The shop-list heading is added right after the category header, so it appears only when
        // category data exists.
        View vshop = getActivity().getLayoutInflater().inflate(R.layout.view_home_shopheader, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(view);
        mAdapter.addHeaderView(vshop);
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        getBaseTitleBar().setCenterTitle(AppContext.resources().getString(R.string.app_name));
        // The changeCity flag comes from the activity's intent, so every launch without that extra
        // shows the city selector.
        isChangeCity = getActivity().getIntent().getBooleanExtra("changeCity", true);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.iv_search, this);
        if (isChangeCity) {
            Drawable drawable = AppContext.resources().getDrawable(R.mipmap.location);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its size
            // here; otherwise the location icon would draw with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            getBaseTitleBar().left_back.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, 0, 0);
            getBaseTitleBar().setLeftBackButton(AppConfig.getSelectCityName(), this);
            getBaseTitleBar().left_back.setCompoundDrawables(drawable, null, null, null);
            getBaseTitleBar().left_back.setCompoundDrawablePadding(DensityUtil.dip2px(getActivity(), 3));
        } else
            getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected ShopListAdapter getAdapter() {
        // The adapter shares mDatas, so appending to mDatas and notifying is enough to show new
        // rows.
        return new ShopListAdapter(getActivity(), mDatas);
    }

    @Override
    protected void doRequest() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<ShopResponse>(ShopResponse.class) {
                @Override
                public void onSuccess(ShopResponse shopResponse, Call call, Response response) {
                    // A null response keeps the previous mShopResponse and renders nothing, so
                    // rows already shown are not appended again.
                    if (shopResponse == null)
                        return;
                    mShopResponse = shopResponse;
                    // Responses whose code is not 1 change nothing. onAfter still ends the
                    // refresh.
                    if (1 == mShopResponse.getCode()) {
                        // When the server reports no data in the city, Beijing is saved as the
                        // current city in preferences, the title and AppConfig are updated, and
                        // the same page is requested again.
                        if (mShopResponse.getMsg().contains("no data in  city")) {
                            CityBean cityBean = new CityBean();
                            cityBean.setName("北京");
                            cityBean.setPinyin("beijing");
                            cityBean.setId(101);
                            Gson gson = new Gson();
                            SharePrefrenUtil.setCurrentCity(gson.toJson(cityBean));
                            getBaseTitleBar().setLeftBackButton("北京", HomeFragment.this);
                            AppConfig.setmCityPinyin(cityBean.getPinyin());
                            AppConfig.setmmCityName(cityBean.getName());
                            doRequest();
                        } else {
                            // Headers are rebuilt first (page 1 only), then the load-more state
                            // follows nextpage, and finally the page's rows are appended to
                            // mDatas.
                            addAllHeader();
                            checkAdapterLoadMoreStatus(mShopResponse.getShopdata().getNextpage());
                            mDatas.addAll(mShopResponse.getShopdata().getCurrent_objects());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void onAfter(@Nullable ShopResponse shopResponse, @Nullable Exception e) {
                    super.onAfter(shopResponse, e);
                    // onAfter runs after both success and failure, so the refresh indicator always
                    // stops.
                    closeRefreshing();
                }
            };
        }
        // The request carries the selected city's pinyin and the base class's current page number.
        AppContext.getApi().getShopList(AppConfig.getSelectCityPinyin(), mPage, mJsonCallback);
    }


    private void addAllHeader() {
        // Headers are rebuilt only for page 1. Removing them first keeps repeated refreshes from
        // stacking duplicate headers.
        if (mPage == 1) {
            mAdapter.removeAllHeaderView();
            mAdapter.notifyDataSetChanged();
            //添加header
            if (mShopResponse.getBannerdata() != null && mShopResponse.getBannerdata().size() > 0) {
                addBannerHeader(mShopResponse.getBannerdata());
            }
            if (mShopResponse.getCbddata() != null && mShopResponse.getCbddata().size() > 0) {
                addBizHeader(mShopResponse.getCbddata());
            }
            if (mShopResponse.getTagdata() != null && mShopResponse.getTagdata().size() > 0) {
                addCategoryHeader(mShopResponse.getTagdata());
            }
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // pos records the tapped row so that result 101 can update its like count.
        pos = position;
        Intent intent = new Intent();
        intent.putExtra("shop", mDatas.get(position));
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        intent.setClass(getActivity(), ShopDetailActivity.class);
        // The row's header_img is the shared element for the transition into the shop detail
        // screen.
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
        EasyTransition.startActivityForResult(intent, 101, options);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With isChangeCity set, the left button opens the city picker for result 100;
            // otherwise it closes the host activity.
            case R.id.btn_left_back://选择城市
                if (isChangeCity) {
                    Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                    startAnimationActivityForResult(cintent, 100);
                } else {
                    finishAnimationActivity();
                }
                break;
            case R.id.btn_img_right_2://搜索
                startAnimationActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.to_vip://VIP
                // Each shortcut logs an analytics event with the current time and selected city
                // before or after opening its screen.
                HashMap vipMap = new HashMap<>();
                vipMap.put("当前时间", DateTimeUtil.getNowDateString());
                vipMap.put("当前城市", AppConfig.getSelectCityName());
                UmengUtils.onEvent(getActivity(), "vip_click", vipMap);
                Intent intent1 = new Intent(getActivity(), VIPActivity.class);
                startAnimationActivity(intent1);
                break;
            case R.id.to_near_shop://附近都有啥
                HashMap<String, String> maps1 = new HashMap<>();
                maps1.put("city", AppConfig.getSelectCityName());
                maps1.put("time", DateTimeUtil.getNowDateString());
                UmengUtils.onEvent(getActivity(), "near_shop_click", maps1);
                startAnimationActivity(new Intent(getActivity(), NearShopActivity.class));
                break;
            case R.id.to_topic://主题
                HashMap<String, String> maps = new HashMap<>();
                maps.put("city", AppConfig.getSelectCityName());
                maps.put("time", DateTimeUtil.getNowDateString());
                UmengUtils.onEvent(getActivity(), "topic_click", maps);
                Intent i = new Intent(getActivity(), ListActivity.class);
                i.putExtra("action", "to_topic");
                startAnimationActivity(i);
                break;
            case R.id.to_craftsman:
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action", "to_craftsman");
                startAnimationActivity(intent);
                HashMap<String, String> map = new HashMap<>();
                map.put("city", AppConfig.getSelectCityName());
                map.put("time", DateTimeUtil.getNowDateString());
                UmengUtils.onEvent(getActivity(), "craftsman_click", map);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK results are dispatched by request code 100, 101 or 106. Result code 120 for
        // request 102 only reloads the list.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 100) {//切换城市
                // The new city comes from the "cityinfo" extra. The title is updated, and rows and
                // headers are cleared before onRefresh, so the reload starts from an empty list.
                CityBean citys = (CityBean) data.getSerializableExtra("cityinfo");


                getBaseTitleBar().setLeftBackButton("" + citys.getName(), this);
                mDatas.clear();
                mAdapter.removeAllHeaderView();
                mAdapter.notifyDataSetChanged();
                onRefresh();
                UmengUtils.onEvent(getActivity(), "change_city_shop_list", "" + AppConfig.getSelectCityName());
            }  else if (requestCode == 101) {//点赞
                // Like result: iscancel true clears has_liked and lowers likenum by one; otherwise
                // it sets has_liked and raises it. For example, 5 likes become 6. This relies on
                // mDatas holding the same row at pos as when it was tapped.
                boolean isCancle = data.getBooleanExtra("iscancel", false);
                int num = mDatas.get(pos).getLikenum();
                if (isCancle) {
                    mDatas.get(pos).has_liked = false;
                    num = num - 1;
                    mDatas.get(pos).setLikenum(num);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDatas.get(pos).has_liked = true;
                    num = num + 1;
                    mDatas.get(pos).setLikenum(num);
                    mAdapter.notifyDataSetChanged();
                }
            }else if(requestCode==106){
                // This updates the like flag of the banner item at pos inside mBannerData, which
                // is the list the banner click reads from.
                boolean isCancle = data.getBooleanExtra("iscancel", false);
                if (isCancle) {
                    mBannerData.get(pos).has_liked = false;
                } else {
                    mBannerData.get(pos).has_liked = true;
                }
                mAdapter.notifyDataSetChanged();
            }
        }else if(resultCode == 120){
            if(requestCode == 102){
                onRefresh();
            }
        }
    }

}
