/*
 * Builds the investment home screen: it fills a banner, a city bar, several horizontal lists and
 * two-column grids, plus a local route-guide strip and an optional ad image, and turns taps on
 * them into screen launches. bindEvenListener looks up the views, sets up both city bars, then
 * starts three independent network calls: index data for the selected city, guides for the local
 * city, and ads. Each success callback builds the matching adapter. The selected city beans and
 * the last index response are shared state that the city clicks, the callbacks and onClick all
 * read.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ActivityDetailActivity;
import com.obrera.xiaorizi.activity.CategoryActivity;
import com.obrera.xiaorizi.activity.HotShopListActivity;
import com.obrera.xiaorizi.activity.InvestDetailActivity;
import com.obrera.xiaorizi.activity.JoinActivity;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.LocalShopListActivity;
import com.obrera.xiaorizi.activity.MakeWishActivity;
import com.obrera.xiaorizi.activity.MomentsActivity;
import com.obrera.xiaorizi.activity.NewOpenShopActivity;
import com.obrera.xiaorizi.activity.SearchActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.activity.WishActivity;
import com.obrera.xiaorizi.entitys.ADBean;
import com.obrera.xiaorizi.entitys.ADSResponse;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.GudieList;
import com.obrera.xiaorizi.entitys.InvestIndexResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.HomeInvestFragmentUI;
import com.obrera.xiaorizi.widget.BannerLayout;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered as the click listener for the "more" links and entry images listed in
 * bindEvenListener; onClick dispatches on the clicked view id.
 */
public class HomeInvestFragment extends BaseFragment<HomeInvestFragmentUI> implements View.OnClickListener{


    private RecyclerView mRvCity;
    private RecyclerView mRvHotShop;
    private RecyclerView mRvCategory;
    private RecyclerView mRvActivities;
    private RecyclerView mRvRecommendShop;
    private BannerLayout mBannerLayout;

    /**
     * Created once in doRequest and reused for every later index request, so each city switch
     * sends a new request through the same callback object.
     */
    private JsonCallback mJsonCallback;

    /**
     * Top city bar data; at most one entry has its badge flag set, and that entry is the one in
     * mSelectCityBean.
     */
    private List<CityBean> mCities = new ArrayList<>();
    /**
     * Set by initCity and by city clicks. doRequest reads its pinyin without a null check, so
     * initCity must run before the first doRequest.
     */
    private CityBean mSelectCityBean;

    /**
     * Last successful index response. onClick reads it for the category and investing-shop
     * entries; it stays null until the first response arrives.
     */
    private InvestIndexResponse mInvestIndexResponse;
    private TextView tv_local_more;

    private RecyclerView rv_localcity;
    /**
     * Local city bar data, kept apart from mCities so the two bars track their selections
     * separately; mSelectCityBean2 mirrors its badged entry.
     */
    private List<CityBean> mCities2 = new ArrayList<>();
    private CityBean mSelectCityBean2;
    private RecyclerView rv_localshop;
    private TextView join_local;
    private ImageView mIvADPosition;
    /**
     * Ad slot this screen shows; getAD keeps only ads whose position equals this value.
     */
    private final Integer HOME_AD_POSITION = 1;
    /**
     * Ad chosen by getAD; initADView and its click listener read it, so it must be set before
     * initADView runs.
     */
    private ADBean mADBean;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters here: initCity sets mSelectCityBean, which doRequest sends as the city
     * parameter. The local guide request does not depend on mSelectCityBean2 because it passes its
     * city literally.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mIvADPosition = mViewDelegate.get(R.id.ad_position);
        mBannerLayout = mViewDelegate.get(R.id.banner);
        mRvCity = mViewDelegate.get(R.id.rv_city);
        mRvHotShop = mViewDelegate.get(R.id.rv_shop);
        mRvCategory = mViewDelegate.get(R.id.rv_category);
        mRvActivities = mViewDelegate.get(R.id.rv_activities);
        mRvRecommendShop = mViewDelegate.get(R.id.rv_recommand_shop);
        rv_localcity = mViewDelegate.get(R.id.rv_localcity);
        rv_localshop = mViewDelegate.get(R.id.rv_localshop);
        // The local shop list gets its layout manager here, once, because initGuideAdapter only
        // swaps adapters and never sets a layout manager.
        rv_localshop.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        // Only the ids listed here deliver clicks to onClick; a new clickable entry must be added
        // both here and as a case in onClick.
        mViewDelegate.setOnClickListener(this , R.id.tv_shop_more, R.id.tv_category_more, R.id.tv_activities_more,
                R.id.tv_biz_school_more, R.id.iv_investment_school, R.id.iv_investing_shop,R.id.iv_wish,R.id.tv_recommand_more,R.id.tv_local_more,R.id.join_local);




        initCity();

        initLocal();

        doRequest();

        // The hard-coded city matches the entry that initLocal marks selected, so the first local
        // list agrees with the badge shown.
        loadLocalData("chengdu",rv_localshop);

        // Runs in parallel with the other requests; the ad view stays in its layout default state
        // until a matching ad arrives.
        getAD(HOME_AD_POSITION);

    }

    @Override
    protected Class<HomeInvestFragmentUI> getDelegateClass() {
        return HomeInvestFragmentUI.class;
    }


    /**
     * Sends the index request for mSelectCityBean and, on success, rebuilds each section whose
     * list in the response is non-empty. A section whose list is null or empty is left as it was,
     * so after a city switch it can still show the previous city's items.
     */
    private void doRequest() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback(InvestIndexResponse.class) {
                @Override
                public void onSuccess(Object result, Call call, Response response) {

                    // A null result does not clear the field, so the code check below then tests
                    // the previous response if one exists.
                    if (result!=null){
                        mInvestIndexResponse= (InvestIndexResponse) result;
                    }

                    // Sections are built only when the response code equals 1; any other code
                    // leaves the whole screen unchanged.
                    if (mInvestIndexResponse!=null && 1 == mInvestIndexResponse.getCode()){
                        //banner
                        if (mInvestIndexResponse.getBannerdata()!=null&&mInvestIndexResponse.getBannerdata().size()>0){
                            initBanner(mInvestIndexResponse.getBannerdata());
                        }

                        //热门门店
                        if (mInvestIndexResponse.getOrdered_shop_data()!=null&&mInvestIndexResponse.getOrdered_shop_data().size()>0){
                            initHotShop(mInvestIndexResponse.getOrdered_shop_data());
                        }
                        //品牌分类
                        if (mInvestIndexResponse.getTag_data()!=null&&mInvestIndexResponse.getTag_data().size()>0){
                            initCategory(mInvestIndexResponse.getTag_data());
                        }
                        //创业活动
                        if (mInvestIndexResponse.getEvent_data()!=null&&mInvestIndexResponse.getEvent_data().size()>0){
                            initActivities(mInvestIndexResponse.getEvent_data());
                        }
                        //为你推荐
                        if (mInvestIndexResponse.getRandom_shop_data()!=null&&mInvestIndexResponse.getRandom_shop_data().size()>0){
                            initRecommendShop(mInvestIndexResponse.getRandom_shop_data());
                        }

                    }
                }

                @Override
                public void onAfter(@Nullable Object result, @Nullable Exception e) {
                    super.onAfter(result, e);
                }
            };
        }
        // Uses the lowercase pinyin stored in the selected CityBean as the city parameter.
        AppContext.getApi().getInvestIndex(mSelectCityBean.pinyin,mJsonCallback);
    }

    /**
     * Shows the ad image at full width, scales its height to the ad's own aspect ratio and opens
     * the ad URL on tap. It relies on mADBean already being set by getAD.
     */
    private void initADView() {
        mIvADPosition.setVisibility(View.VISIBLE);
        ImageLoaderUtil.getInstance().
                loadImage(AbstrsctApp.context(), new ImageLoader.Builder().
                        url(""+mADBean.getImg()).placeHolder(R.drawable.placeholder)
                        .imgView(mIvADPosition).build());

        // Width of the whole display in pixels, not of the parent view, so the 14dp side margins
        // set below are not subtracted.
        float s_w = getActivity().getResources().getDisplayMetrics().widthPixels;

        // Keeps the ad's aspect ratio: an ad declared 750 wide and 300 high on a 1080 px wide
        // display gives 300 * 1080 / 750 = 432 px. A width of 0 makes this float division return
        // infinity or NaN rather than throw.
        float s_h = mADBean.getHeight() * s_w / mADBean.getWidth();

        // The computed height is truncated to whole pixels by the int cast.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) s_h);
        llp.setMargins(DensityUtil.dip2px(getActivity(), 14),DensityUtil.dip2px(getActivity(), 14),DensityUtil.dip2px(getActivity(), 14),DensityUtil.dip2px(getActivity(), 14));
        mIvADPosition.setLayoutParams(llp);

        // A tap does nothing when the ad has no URL; otherwise the URL and title go to the web
        // screen with isAds set to true.
        mIvADPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(mADBean.getUrl())) {
                    Intent intent = new Intent(getActivity(), WebInfoActivity.class);
                    intent.putExtra("url", mADBean.getUrl());
                    intent.putExtra("title", mADBean.getTitle());
                    intent.putExtra("isAds", true);
                    startAnimationActivity(intent);
                }
            }
        });

    }


    /**
     * Fetches all ads and keeps those whose position equals space. Each match overwrites mADBean
     * and calls initADView again, so when several ads share the slot the last one in the list ends
     * up shown.
     */
    private void getAD(int space) {
        AppContext.getApi().getAD("xrz", new JsonCallback(ADSResponse.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                ADSResponse adsResponse = (ADSResponse) result;
                if (adsResponse.getData() != null && adsResponse.getData().getCurrent_objects() != null &&
                        adsResponse.getData().getCurrent_objects().size()>0) {
                    // Every entry is checked, with no break after a match; this is what makes the
                    // last match win.
                    for (int i = 0; i < adsResponse.getData().getCurrent_objects().size(); i++) {
                        if (adsResponse.getData().getCurrent_objects().get(i).getPosition() == space) {
                            mADBean = adsResponse.getData().getCurrent_objects().get(i);
                            initADView();
                        }
                    }
                }
            }
        });
    }



    public void reload() {

    }

    /**
     * Fills the top city bar with five fixed cities, the first one preselected. Each city's pinyin
     * is computed here and later sent as the index request's city parameter.
     */
    private void initCity() {

        mRvCity.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        // The city dictionary is registered before any toPinyin call so that city names convert
        // with the dictionary's readings; initLocal repeats the same setup.
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(getContext())));
        CityBean cityBean = new CityBean();
        cityBean.setName("北京");
        // An empty separator joins the syllables, and lowercasing yields keys in the same form as
        // the literal "chengdu" used in bindEvenListener.
        cityBean.setPinyin(Pinyin.toPinyin("北京", "").toLowerCase());
        cityBean.setShowBadge(true);
        mCities.add(cityBean);
        // The first city is both badged and selected, keeping the badge and the field in agreement
        // from the start.
        mSelectCityBean=cityBean;

        CityBean cityTwo = new CityBean();
        cityTwo.setName("上海");
        cityTwo.setPinyin(Pinyin.toPinyin("上海", "").toLowerCase());
        cityTwo.setShowBadge(false);
        mCities.add(cityTwo);

        CityBean cityThree = new CityBean();
        cityThree.setName("深圳");
        cityThree.setPinyin(Pinyin.toPinyin("深圳", "").toLowerCase());
        cityThree.setShowBadge(false);
        mCities.add(cityThree);

        CityBean cityFour = new CityBean();
        cityFour.setName("成都");
        cityFour.setPinyin(Pinyin.toPinyin("成都", "").toLowerCase());
        cityFour.setShowBadge(false);
        mCities.add(cityFour);

        CityBean cityFive = new CityBean();
        cityFive.setName("重庆");
        cityFive.setPinyin(Pinyin.toPinyin("重庆", "").toLowerCase());
        cityFive.setShowBadge(false);
        mCities.add(cityFive);


        // Each row shows the city name. Both branches set the divider visibility and the text
        // color because rows are recycled, and a row reused from a badged city would otherwise
        // keep the accent color.
        final BaseRecyclerAdapter<CityBean> adapter = new BaseRecyclerAdapter<CityBean>(mRvCity, mCities, R.layout.item_city_text) {
            @Override
            public void convert(com.wman.sheep.adapter.RecyclerHolder holder, CityBean item, int position) {
                CityBean bean = item;
                holder.setText(R.id.tv_text, bean.name);
                if (bean.isShowBadge()) {
                    holder.setVisible(R.id.view_divider,true);
                    ( (TextView)holder.getView(R.id.tv_text)).setTextColor(Color.parseColor("#F84A20"));
                } else {
                    holder.setVisible(R.id.view_divider,false);
                    ( (TextView)holder.getView(R.id.tv_text)).setTextColor(Color.parseColor("#303134"));
                }

            }
        };

        // Moves the selection: every badge is cleared, the tapped city is badged, the list is
        // redrawn and the index data is requested again for the new city.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mSelectCityBean= mCities.get(position);
                // Clearing every entry instead of only the old selection keeps the single-badge
                // rule even if several flags were set.
                for (int i = 0; i < mCities.size(); i++) {
                    mCities.get(i).setShowBadge(false);
                }

                mCities.get(position).setShowBadge(true);
                // A full redraw is needed because both the old and the new badged rows change
                // appearance.
                adapter.notifyDataSetChanged();
                doRequest();
            }
        });



        mRvCity.setAdapter(adapter);

    }

    /**
     * Same pattern as initCity for the local guide bar, with two fixed cities and the first one
     * preselected. A tap reloads the local guide list instead of the index data.
     */
    private void initLocal() {

        rv_localcity.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(getContext())));
        CityBean cityFour = new CityBean();
        cityFour.setName("成都");
        cityFour.setPinyin(Pinyin.toPinyin("成都", "").toLowerCase());
        cityFour.setShowBadge(true);
        mCities2.add(cityFour);
        // Tracked separately from mSelectCityBean; the two bars never affect each other.
        mSelectCityBean2 = cityFour;

        CityBean cityFive = new CityBean();
        cityFive.setName("重庆");
        cityFive.setPinyin(Pinyin.toPinyin("重庆", "").toLowerCase());
        cityFive.setShowBadge(false);
        mCities2.add(cityFive);


        final BaseRecyclerAdapter<CityBean> adapter = new BaseRecyclerAdapter<CityBean>(rv_localcity, mCities2, R.layout.item_city_text) {
            @Override
            public void convert(com.wman.sheep.adapter.RecyclerHolder holder, CityBean item, int position) {
                CityBean bean = item;
                holder.setText(R.id.tv_text, bean.name);
                if (bean.isShowBadge()) {
                    holder.setVisible(R.id.view_divider,true);
                    ( (TextView)holder.getView(R.id.tv_text)).setTextColor(Color.parseColor("#F84A20"));
                } else {
                    holder.setVisible(R.id.view_divider,false);
                    ( (TextView)holder.getView(R.id.tv_text)).setTextColor(Color.parseColor("#303134"));
                }

            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mSelectCityBean2 = mCities2.get(position);
                for (int i = 0; i < mCities2.size(); i++) {
                    mCities2.get(i).setShowBadge(false);
                }

                mCities2.get(position).setShowBadge(true);
                adapter.notifyDataSetChanged();
                // Uses the tapped city's stored pinyin, so later loads no longer depend on the
                // hard-coded literal used at start.
                loadLocalData(mSelectCityBean2.getPinyin(),rv_localshop);
            }
        });

        rv_localcity.setAdapter(adapter);

    }


    /**
     * Loads route guides for a city into the given list. Only a non-empty result replaces the
     * adapter, so a city with no guides keeps showing the previous city's cards.
     */
    public void loadLocalData(String city,final RecyclerView rv) {

        AppContext.getApi().GetGuideList(city,1,8,new JsonCallback(GudieList.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                GudieList info = (GudieList) result;
                // Checks that traveldata is non-null, but not the inner list returned by
                // getCurrent_objects.
                if (info.getTraveldata()!=null&&info.getTraveldata().getCurrent_objects().size()>0){
                    initGuideAdapter(rv, info.getTraveldata().getCurrent_objects());
                }
            }

            @Override
            public void onAfter(@Nullable Object result, @Nullable Exception e) {
                super.onAfter(result, e);
            }
        });

    }

    //线路指南
    private void initGuideAdapter(RecyclerView recyclerView, final List<GudieList.TraveldataBean.CurrentObjectsBean> traveldata) {

        // Builds horizontal guide cards 0.55 of the screen wide, with an image area 0.343 of the
        // screen high. On a 1080 px screen that is 594 px by 370 px, with both values truncated.
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<GudieList.TraveldataBean.CurrentObjectsBean>(recyclerView, traveldata, R.layout.item_home_guide) {
            @Override
            public void convert(RecyclerHolder holder, GudieList.TraveldataBean.CurrentObjectsBean item, int position) {
                GudieList.TraveldataBean.CurrentObjectsBean data = item;


                // Price is cast to int before display, so fractional prices lose their decimals
                // instead of being rounded.
                holder.setUrlImageView(R.id.iv_img, data.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)))
                        .setText(R.id.shop_dec, "" + data.getTitle())
                        .setText(R.id.shop_adv, data.getTag()+"·"+data.getTotal_time()+"h").setText(R.id.shop_price,"¥"+(int) data.getPrice()+"/人");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                // Padding is reset on every bind because rows are recycled; without this, a row
                // reused from position 0 would keep its extra left padding in another position.
                holder.getView(R.id.ll_item).setPadding(0, 0, 0, 0);
                // The last card gets a 14dp right margin and the first card a 14dp left padding,
                // which insets the strip from both screen edges. With a single card, position 0 is
                // also the last, so it takes only the right margin.
                if (position == traveldata.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 14);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    if (position == 0) {
                        holder.getView(R.id.ll_item).setPadding(DensityUtil.dip2px(getActivity(), 14), 0, 0, 0);
                    }
                    holder.setLayoutParams(R.id.ll_item, params);
                }

               ((ImageView) holder.getView(R.id.iv_header)).setImageResource(R.mipmap.app_icon_round);
               // Together with the icon reset just above, this clears data that a recycled row may
               // carry from another guide before the author info is applied.
               holder.setText(R.id.shop_name, "");
               // Only the first user entry is used. With a job, the label is job plus name and the
               // default icon stays; without one, the head photo is loaded and the label uses a
               // fixed prefix before the name.
               if (data.getUserinfo()!=null&&data.getUserinfo().size()>0){
                  if (!StringUtils.isEmpty(data.getUserinfo().get(0).getJob())){
                      holder.setText(R.id.shop_name, data.getUserinfo().get(0).getJob() +"("+ data.getUserinfo().get(0).getName()+")");
                  }else {
                      holder.setUrlImageView(R.id.iv_header,data.getUserinfo().get(0).getHead_photo(), R.mipmap.app_icon_round)
                      .setText(R.id.shop_name, "当地人("+ data.getUserinfo().get(0).getName()+")");

                  }
               }
            }
        };

        // Opens the guide detail screen with the guide's id and coordinates taken from the list
        // captured at bind time.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("id", traveldata.get(position).getId());
                intent.putExtra("lat", traveldata.get(position).getLat());
                intent.putExtra("lng", traveldata.get(position).getLng());
                intent.setClass(getActivity(), LineGuideDetailActivity.class);
                startAnimationActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);

    }



    //热门店铺
    private void initHotShop(final List<InvestIndexResponse.OrderedShopDataBean> shopdata) {
        // Horizontal list of ordered shops. Card width is 480/750 of the screen and image height
        // is 300/480 of that width.
        mRvHotShop.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<InvestIndexResponse.OrderedShopDataBean>(mRvHotShop, shopdata, R.layout.item_discovery_shop) {
            @Override
            public void convert(com.wman.sheep.adapter.RecyclerHolder holder, InvestIndexResponse.OrderedShopDataBean item, int position) {
                InvestIndexResponse.OrderedShopDataBean bean= item;
                // Integer math truncates at each step: a 1080 px screen gives 1080 * 480 / 750 =
                // 691 px, and the image height below is 691 * 300 / 480 = 431 px.
                int width = DensityUtil.getScreenWidth(getActivity()) * 480 / 750;
                holder.setText(R.id.tv_content, "" + bean.getName())
                        .setText(R.id.tv_name, "" + bean.getTitle())
                        .setText(R.id.tv_go, bean.getLikenum()+ "人想去")
                        .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                width * 300 / 480));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Padding is reset before the edge cases below for the same recycling reason as in
                // initGuideAdapter; here the edge inset is 15dp.
                holder.getView(R.id.ll_item).setPadding(0, 0, 0, 0);
                if (position == shopdata.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    if (position == 0) {

                        holder.getView(R.id.ll_item).setPadding(DensityUtil.dip2px(getActivity(), 15), 0, 0, 0);
                    }
                    holder.setLayoutParams(R.id.ll_item, params);
                }
            }
        };

        // Opens shop details with a shared-element transition from the tapped card's header image;
        // the id and image URL are passed as strings, and 101 is used as the request code.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", ""+shopdata.get(position).getId());
                intent.putExtra("shop_header", ""+shopdata.get(position).getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(),
                        view.findViewById(R.id.header_img));
                EasyTransition.startActivityForResult(intent, 101, options);
            }
        });

        mRvHotShop.setAdapter(adapter);

    }

    //品牌分类
    private void initCategory(final List<InvestIndexResponse.TagDataBean> datas) {
        // Six or more tags are laid out in two horizontal rows, fewer in a single row; the bind
        // code below repeats this same size test to choose the edge margins.
        if (datas.size()>=6){
            mRvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false));
        }else {
            mRvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false));
        }
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<InvestIndexResponse.TagDataBean>(mRvCategory, datas, R.layout.item_shopcategory) {
            @Override
            public void convert(com.wman.sheep.adapter.RecyclerHolder holder, InvestIndexResponse.TagDataBean item, int position) {
                InvestIndexResponse.TagDataBean bean= item;
                holder.setUrlImageView(R.id.iv_pic, bean.getIcon_map(), R.drawable.placeholder)
                        .setText(R.id.tv_title, bean.getName());
                // A 1080 px screen gives 1080 * 220 / 750 = 316 px wide tiles and 316 * 131 / 210
                // = 197 px high, truncated at each division.
                int width = DensityUtil.getScreenWidth(getActivity()) * 220 / 750;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 131 / 210);
                if (datas.size()>=6){
                    // In a horizontal two-row grid, positions 0 and 1 fill the first column and
                    // the last two positions fill the last column. With an odd count, the last
                    // column holds one item, so only position size-1 gets the right margin.
                    if (position>=(datas.size()-1)/2*2){
                        // Worked cases for the test above: with 7 tags, (7 - 1) / 2 * 2 = 6, so
                        // only position 6 gets the margin; with 8 tags it is also 6, so positions
                        // 6 and 7 get it.
                        params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    }else if (position == 0||position==1) {
                        // Positions 0 and 1 make up the first column of the two-row grid, so both
                        // get the left inset.
                        params.leftMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    } else {
                        holder.setLayoutParams(R.id.mian_layout, params);
                    }
                }else {
                    if (position == datas.size() - 1) {
                        params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    } else if (position == 0) {
                        params.leftMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    } else {
                        holder.setLayoutParams(R.id.mian_layout, params);
                    }
                }

            }
        };

        mRvCategory.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data,final int position) {
                ToastUtil.showTextToast(""+position);
            }
        });



        // Opens the tag's shop list, passing the tag id as a string together with its name and
        // icon URL.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent(getActivity(), HotShopListActivity.class);
                intent.putExtra("id", "" + datas.get(position).getId());
                intent.putExtra("name", datas.get(position).getName());
                intent.putExtra("icon", datas.get(position).getIcon_map());
                startAnimationActivity(intent);

            }
        });

    }

    //创业活动
    private void initActivities(final List<InvestIndexResponse.EventDataBean> datas) {
        // A two-column grid with vertical scrolling and nested scrolling turned off leaves
        // scrolling to the enclosing view; the same setup is used for the recommended shops grid.
        mRvActivities.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvActivities.setNestedScrollingEnabled(false);
        mRvActivities.setHasFixedSize(true);
        mRvActivities.setFocusable(false);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<InvestIndexResponse.EventDataBean>(mRvActivities, datas, R.layout.item_shops) {
            @Override
            public void convert(RecyclerHolder holder, InvestIndexResponse.EventDataBean item, int position) {
                InvestIndexResponse.EventDataBean shop = item;
                holder.setUrlImageView(R.id.header_img, shop.getImg(), R.drawable.placeholder)
                        .setText(R.id.shop_type, shop.getTag()).
                        setText(R.id.shop_name, shop.getTitle())
                        .setLayoutParams(R.id.header_img, new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity())* 0.343)));


                // The minimum price is shown as returned, after a currency sign and a space.
                holder.setText(R.id.shop_adv, "¥ "+shop.getMinprice());

            }
        };

        // Opens the event detail screen with the id of the tapped event.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("id", datas.get(position).getId());
                intent.setClass(getActivity(), ActivityDetailActivity.class);
                startAnimationActivity(intent);
            }
        });

        mRvActivities.setAdapter(adapter);

    }

    //为你推荐
    private void initRecommendShop(final List<InvestIndexResponse.RandomShopDataBean> shopdata) {
        mRvRecommendShop.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvRecommendShop.setNestedScrollingEnabled(false);
        mRvRecommendShop.setHasFixedSize(true);
        mRvRecommendShop.setFocusable(false);
        // Binds recommended shops into the two-column grid, with the image height set to 0.343 of
        // the screen width.
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<InvestIndexResponse.RandomShopDataBean>(mRvRecommendShop, shopdata, R.layout.item_recommend_shop) {
            @Override
            public void convert(RecyclerHolder holder, InvestIndexResponse.RandomShopDataBean item, int position) {
                InvestIndexResponse.RandomShopDataBean bean= item;
                // The tag line is set only when a space tag exists, so a recycled row without one
                // keeps the previous shop's tag text.
                if (bean.getSpace_tag()!=null){
                    // An average cost of 0 or less is treated as unknown and left out, leaving
                    // only the tag name.
                    if (bean.getAvg_cost()>0){
                        holder.setText(R.id.shop_tag,  bean.getSpace_tag().getName() +" | ¥" + bean.getAvg_cost()+"人均");
                    }else {
                        holder.setText(R.id.shop_tag,  bean.getSpace_tag().getName());
                    }
                }
                holder.setText(R.id.shop_title, "" + bean.getTitle())
                        .setText(R.id.shop_name, "" + bean.getName())
                        .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.header_img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity())* 0.343)));
            }
        };

        // Same launch as the hot-shop list: shop id and image as strings, a shared-element
        // transition from header_img, and request code 101.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", ""+shopdata.get(position).getId());
                intent.putExtra("shop_header", ""+shopdata.get(position).getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(),
                        view.findViewById(R.id.header_img));
                EasyTransition.startActivityForResult(intent,101, options);
            }
        });

        mRvRecommendShop.setAdapter(adapter);

    }

    /**
     * Feeds the banner the image URLs in response order and routes taps by the item's root type.
     * Types without a matching case do nothing on tap.
     */
    private void initBanner(final List<InvestIndexResponse.BannerdataBean> head) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < head.size(); i++) {
            urls.add(head.get(i).getImg());
        }
        // Banner height is 400/640 of the screen width, for example 1080 * 400 / 640 = 675 px.
        mBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(getActivity())*400/640));
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Each case builds its own extras; only type 3 starts the screen for a result
                // (request code 106), while the others start it without one.
                switch (head.get(position).getRoot_type()) {
                    case 3:
                        intent.setClass(getActivity(), WebInfoActivity.class);
                        intent.putExtra("id",  "" + head.get(position).getId());
                        intent.putExtra("url", head.get(position).getUrl());
                        intent.putExtra("img", head.get(position).getImg());
                        intent.putExtra("title", head.get(position).getTitle());
                        intent.putExtra("shareurl", head.get(position).getUrl());
                        intent.putExtra("islike", head.get(position).has_liked);
                        intent.putExtra("isAds", false);
                        startAnimationActivityForResult(intent,106);
                        break;

                    case 4:         //圈子
                        startAnimationActivity(new Intent(getActivity(), MomentsActivity.class));
                        break;

                    case 12:        //创业许愿
                        startAnimationActivity(new Intent(getActivity(), MakeWishActivity.class));
                        break;

                    case 13:        //开店VIP
                        startAnimationActivity(new Intent(getActivity(), NewOpenShopActivity.class));
                        break;

                    case 11:        //会员版
                        startAnimationActivity(new Intent(getActivity(), VIPActivity.class));
                        break;
                    // Types 41 and 42 share one branch that opens the event detail screen with the
                    // banner's id.
                    case 41:
                    case 42://活动
                        intent.setClass(getActivity(), ActivityDetailActivity.class);
                        intent.putExtra("id", head.get(position).getId());
                        startAnimationActivity(intent);
                        break;


                    case 100:       //banner
                        intent.setClass(getActivity(), WebInfoActivity.class);
                        intent.putExtra("url", head.get(position).getUrl());
                        intent.putExtra("title", head.get(position).getTitle());
                        intent.putExtra("isAds", true);
                        startAnimationActivity(intent);
                        break;

                    case 0://店铺
                        intent.putExtra("shop_id",  ""+head.get(position).getId());
                        intent.setClass(getActivity(), ShopDetailActivity.class);
                        startAnimationActivity(intent);

                        break;

                    case 14://线路指南
                        intent.putExtra("id", head.get(position).getId());
                        intent.putExtra("lat", head.get(position).getLat());
                        intent.putExtra("lng", head.get(position).getLng());
                        intent.setClass(getActivity(), LineGuideDetailActivity.class);
                        startAnimationActivity(intent);
                        break;
                }
            }
        });

        // URLs are set after the click listener, and their order matches head, so a tap position
        // indexes the right banner entry.
        mBannerLayout.setViewUrls(urls);


    }

    @Override
    public void onClick(View v) {
        // Cases without braces share one switch scope, so the Intent declared in the category case
        // is the same variable that later cases assign to.
        switch (v.getId()) {
            case R.id.btn_img_right_2:
                startAnimationActivity(new Intent(getActivity(), SearchActivity.class));
                break;

            // Braces give this case its own Intent variable so it does not clash with the one
            // declared in the next case; the city sent is the display name, not the pinyin.
            case R.id.tv_shop_more:         //精选店铺
            {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action","today_recommend");
                intent.putExtra("city",mSelectCityBean.name);
                startAnimationActivity(intent);

            }
                break;
            case R.id.tv_category_more:     //品牌分类
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                // The Intent is built before this check, but with no index response yet the tap
                // only exits the switch.
                if (mInvestIndexResponse == null) break;
                // The tag list is passed as a Serializable extra; the cast relies on the runtime
                // list type implementing Serializable.
                intent.putExtra("category", (Serializable) mInvestIndexResponse.getTag_data());
                intent.putExtra("isCategory", true);
                startAnimationActivity(intent);
                break;
            case R.id.tv_activities_more:  //创业活动
                intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action", "to_activity_shop");
                startAnimationActivity(intent);
                break;
            case R.id.tv_local_more:      //本地门店
                startAnimationActivity(new Intent(getActivity(), LocalShopListActivity.class));
                break;
            case R.id.join_local:          //加入
                startAnimationActivity(new Intent(getActivity(), JoinActivity.class));
                break;
            case R.id.tv_biz_school_more:
            case R.id.iv_investment_school://创业学院



             // Both school entries open the school list only when stored user info exists and
             // shows the course as paid; otherwise they open the open-shop screen.
             if (SharePrefrenUtil.getInfo()!=null&& SharePrefrenUtil.getInfo().isInvest_school_paid()){
                 intent = new Intent(getActivity(), ListActivity.class);
                 intent.putExtra("action", "invest_school");
                 startAnimationActivity(intent);
             }else {
                 startAnimationActivity(new Intent(getActivity(), NewOpenShopActivity.class));
             }


                break;
            case R.id.iv_investing_shop://正在招商的店铺
                // Does nothing until an index response with investing-shop data has arrived; the
                // whole data object and its id are passed as separate extras.
                if (mInvestIndexResponse!=null&& mInvestIndexResponse.getInvestshopdata()!=null){
                    Intent it=new Intent();
                    it.putExtra("invest_shop", mInvestIndexResponse.getInvestshopdata());
                    it.putExtra("invest_shop_id", mInvestIndexResponse.getInvestshopdata().getId());
                    it.setClass(getActivity(), InvestDetailActivity.class);
                    startAnimationActivity(it);
                }

                break;
            case R.id.iv_wish://创业许愿
                startAnimationActivity(new Intent(getActivity(), WishActivity.class));
                break;

            case R.id.tv_recommand_more://为你推荐
                intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action", "recommendshop");
                startAnimationActivity(intent);
                break;

            // Ids without a case here, including any registered later without one, are ignored.
            default:
                break;

        }

    }

}
