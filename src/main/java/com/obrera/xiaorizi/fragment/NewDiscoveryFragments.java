/*
 * Shows a shop discovery screen: a pull-to-refresh vertical list of shops, topped by a horizontal
 * row of recommended shops with an optional ad banner and a horizontal row of nearby shops with a
 * VIP offer panel. onActivityCreated binds the views, builds a geohash from the stored coordinates
 * and calls onRefresh. onRefresh clears the list and its headers, fetches the hunting data, builds
 * both header rows from it and then asks loadshops for the first page of shops. Later pages come
 * from the adapter's load-more callback, with mPage holding the page to request next. A city
 * picked in SelectCityActivity comes back through onActivityResult and starts a full refresh, and
 * onResume re-checks the VIP panel.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.SearchActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.adapter.GoodShopAdapter;
import com.obrera.xiaorizi.entitys.ADBean;
import com.obrera.xiaorizi.entitys.ADSResponse;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.DiscoverInfo;
import com.obrera.xiaorizi.entitys.HuntingInfo;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.GeoHash;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.DiscoveryUI;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the refresh listener for mRecyclerRefreshLayout, as the load-more listener for mAdapter,
 * and as the click listener for the city title and the search icon.
 */
public class NewDiscoveryFragments extends BaseFragment<DiscoveryUI> implements BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener {
    public PullRefreshLayout mRecyclerRefreshLayout;
    private RecyclerView mRecyclerView;
    private ViewStub mLoadingViewStub;
    private View mLoadingView;
    GoodShopAdapter mAdapter;
    TextView tvchange;
    private ADBean mADBean;
    private JsonCallback mJsonCallback;
    private RelativeLayout rlopen;
    private DiscoverInfo result;
    /**
     * Backs mAdapter directly, so every change to this list must be followed by a notify call on
     * mAdapter. onRefresh empties it, and loadshops appends each page to it.
     */
    ArrayList<ShopResponse.ShopdataBean.CurrentObjectsBean> mDatas = new ArrayList<>();
    private ShopResponse mShopResponses;
    private HuntingInfo mShopResponse;
    /**
     * Holds the page number the next loadshops call sends. onRefresh resets it to 1, and
     * checkAdapterLoadMoreStatus moves it to the server's next page.
     */
    int mPage = 1;
    int nextIndex;
    private ImageView imgAd;
    /**
     * Location key sent with the hunting request. It is set once in onActivityCreated, so later
     * refreshes reuse it even if the stored coordinates change.
     */
    private String geoHash;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvchange = mViewDelegate.get(R.id.tv_change);
        tvchange.setOnClickListener(this);
        mViewDelegate.setOnClickListener(this, R.id.iv_Search);
        tvchange.setText("探店·" + SharePrefrenUtil.getCityName());
        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerRefreshLayout = mViewDelegate.get(R.id.refreshlayout);
        mLoadingViewStub = mViewDelegate.get(R.id.loading_viewstub);
        mRecyclerRefreshLayout.setOnRefreshListener(this);
        mRecyclerRefreshLayout.setRefreshStyle(5);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(
                getActivity(),
                LinearLayoutManager.VERTICAL,
                false));
        mAdapter = new GoodShopAdapter(getActivity(), mDatas);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // A missing or non-numeric stored coordinate makes parseDouble throw, and the catch then
        // falls back to "0" like the range check does.
        try {
            double lat = Double.parseDouble(SharePrefrenUtil.getLat());
            double lon = Double.parseDouble(SharePrefrenUtil.getLon());
            // "0" stands for an unknown location
            if (lat <= 0 || lon <= 0) {
                geoHash = "0";
            } else {
                geoHash = "" + GeoHash.encode(lat, lon);
            }
            Log.e("AmapErr", "Location tandain:" + lat + "==" + lon + "==" + geoHash);
        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "0";
        }
        // The shop id comes from mDatas at the clicked position, and the detail screen opens
        // without the shared-element transition that the header rows use.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + mDatas.get(position).getId());
                intent.putExtra("isEasyTransition",
                        false);
                intent.setClass(getActivity(), ShopDetailActivity.class);
                startActivity(intent);
            }
        });
        // Starts the first load right away, once the adapter, listeners and geoHash are all ready,
        // since onRefresh needs all of them.
        onRefresh();
    }

    @Override
    protected Class<DiscoveryUI> getDelegateClass() {
        return DiscoveryUI.class;
    }

    /**
     * Making the ViewStub visible inflates its layout, so the loading view can only be found by id
     * after this call.
     */
    public void showLoadingView() {
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mViewDelegate.get(R.id.loading_view);
    }

    /**
     * Does nothing until showLoadingView has inflated the stub, so the request callbacks can call
     * it on every load.
     */
    public void hideLoadingView() {
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null only if onResume runs before onActivityCreated has built it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Re-checks the VIP panel when returning from another screen, such as VIPActivity, where
        // the login or VIP state may have changed. rlopen stays null until a hunting response has
        // built the nearby header.
        setVisibility(rlopen);
    }

    @Override
    public void onRefresh() {
        // The order matters: mPage must be 1 and the list empty before loadshops runs, so that the
        // first page replaces the old rows instead of being appended to them.
        mPage = 1;
        mRecyclerRefreshLayout.setRefreshing(true);
        mDatas.clear();
        // Old header rows must be removed, because each successful response adds two new ones.
        // Without this, every refresh would stack more copies.
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllFooterView();
        mAdapter.notifyDataSetChanged();
        // The city id is read from SharePrefrenUtil, not from the fragment's title, so the city
        // switch depends on that stored value.
        AppContext.getApi().getShopHuntingList("" + SharePrefrenUtil.getCityId(),geoHash,new JsonCallback(HuntingInfo.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                mShopResponse = (HuntingInfo) o;
                // Only code 1 builds the headers and loads shops. Any other code leaves the list
                // empty and just stops the spinner in onAfter.
                if (mShopResponse.getCode() == 1) {
                    addRecommendShops(mShopResponse.getRecommendshop_data());
                    addNearShops(mShopResponse.getNearbyshop_data());
                    // The first shop page is requested only after the headers are added, so page 1
                    // appears below both header rows.
                    loadshops();
                }
            }
            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                hideLoadingView();
                mRecyclerRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the recommended-shops header: a horizontal list, a "more" link that opens
     * ListActivity with action "recommendshop", and the ad slot. It then appends the header to
     * mAdapter.
     */
    private void addRecommendShops(List<HuntingInfo.RecommendshopDataBean> recommendshop_data) {
        // Passing the list's parent with attach set to false gives the inflated root proper layout
        // params without adding it to that parent.
        View view = getActivity().getLayoutInflater()
                .inflate(
                        R.layout.item_discovery,
                        (ViewGroup) mRecyclerView.getParent(),
                        false);
        final RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


        ((TextView) view.findViewById(R.id.tv_title)).setText("推荐");
        (view.findViewById(R.id.tv_content)).setVisibility(View.GONE);
        // imgAd always points at the latest recommended header, so the ad fetched next is drawn
        // into this header's image view.
        imgAd = (ImageView) view.findViewById(R.id.ad_position);
        getAD();
        (view.findViewById(R.id.tv_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action","recommendshop");
                startAnimationActivity(intent);
            }
        });
        final List<HuntingInfo.RecommendshopDataBean> datas = recommendshop_data;
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(
                mRv,
                datas,
                R.layout.item_discovery_shop) {
            @Override
            public void convert(RecyclerHolder holder,  Object item,  int position) {
                HuntingInfo.RecommendshopDataBean bean = (HuntingInfo.RecommendshopDataBean) item;
                // Cards are 480/750 of the screen width, and their image area is 300/480 of that.
                // For example, a 1080 px screen gives 691 px wide cards with 431 px tall images.
                int width = DensityUtil.getScreenWidth(getActivity()) * 480 / 750;
                holder.setText(R.id.tv_content, "" +bean.getTitle())
                        .setText(R.id.tv_name, "" + bean.getName())
                        .setText(R.id.tv_go, bean.getLikenum()+"人想去")
                        .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 300 / 480));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The last card gets a 15 dp right margin and no padding. If there is only one
                // card, it takes this branch, so it gets no left padding.
                if (position == datas.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.getView(R.id.ll_item).setPadding(0, 0, 0, 0);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    // Only the first card gets a 15 dp left inset, so the row is inset on both
                    // ends but not between cards.
                    holder.getView(R.id.ll_item)
                            .setPadding(
                                    position == 0 ? DensityUtil.dip2px(getActivity(), 15) : 0,
                                    0,
                                    0,
                                    0);
                    holder.setLayoutParams(R.id.ll_item,params);
                }
            }
        };
        // The position indexes the same datas list the adapter was built from, so the id and image
        // always match the tapped card.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + datas.get(position).getId());
                intent.putExtra("shop_header", "" + datas.get(position).getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                // The tapped card's header image is used as the shared element, and the detail
                // screen starts with request code 101. onActivityResult ignores that code.
                EasyTransitionOptions options = EasyTransitionOptions
                        .makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivityForResult(
                        intent,
                        101,
                        options);
            }
        });
        mRv.setAdapter(adapter);
        // Headers are added in call order, so the recommended row is added before the nearby row.
        mAdapter.addHeaderView(view);
    }
    /**
     * Fetches the "xrz" ad list and shows an ad only if one has position 2. If no ad matches or
     * the list is empty, imgAd keeps the visibility set in the layout.
     */
    private void getAD() {
        AppContext.getApi().getAD("xrz",new JsonCallback(ADSResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                ADSResponse adsResponse = (ADSResponse) o;

                if ((adsResponse.getData() != null && adsResponse.getData().getCurrent_objects() != null) && adsResponse.getData().getCurrent_objects().size() > 0) {
                    // Every ad with position 2 overwrites mADBean and redraws the banner, so the
                    // last match in the list is the one left showing.
                    for (int i = 0; i < adsResponse.getData().getCurrent_objects().size(); i++) {
                        // only the ad placed at position 2 is shown here
                        if (adsResponse.getData().getCurrent_objects().get(i).getPosition() == 2) {
                            mADBean = adsResponse.getData().getCurrent_objects().get(i);
                            initADView();
                        }

                    }
                }
            }
        });
    }

    /**
     * Shows mADBean in imgAd at full screen width, with the height scaled to keep the ad's
     * width-to-height ratio.
     */
    private void initADView() {
        imgAd.setVisibility(View.VISIBLE);
        ImageLoaderUtil.getInstance().loadImage(
                AbstrsctApp.context(),
                new ImageLoader.Builder()
                        .url("" + mADBean.getImg())
                        .placeHolder(R.drawable.placeholder)
                        .imgView(imgAd)
                        .build());
        float s_w=getActivity().getResources().getDisplayMetrics().widthPixels;
        float w=mADBean.getWidth();
        float h=mADBean.getHeight();
        // The height is scaled by the screen-to-ad width ratio. For example, a 750×200 ad on a
        // 1080 px screen gets 200×1080/750 = 288 px.
        float s_h=h*s_w/w;
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) s_h);
        llp.setMargins(DensityUtil.dip2px(getActivity(), 14), DensityUtil.dip2px(getActivity(), 14), DensityUtil.dip2px(getActivity(), 14), DensityUtil.dip2px(getActivity(), 14));
        imgAd.setLayoutParams(llp);
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the ad has no URL. Otherwise it opens WebInfoActivity
                // with the URL, the title and the isAds flag.
                if (!StringUtils.isEmpty(mADBean.getUrl())) {
                    Intent intent = new Intent(getActivity(), WebInfoActivity.class);
                    intent.putExtra("url", mADBean.getUrl());
                    intent.putExtra("title", mADBean.getTitle());
                    intent.putExtra("isAds",true);
                    startAnimationActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the nearby-shops header: a horizontal list of shops with price labels, the VIP offer
     * panel with its button to VIPActivity, and a "more" link to ListActivity with action
     * "nearshop".
     */
    private void addNearShops(List<HuntingInfo.NearbyshopDataBean> nearbyshop_data) {
        View view = getActivity().getLayoutInflater()
                .inflate(
                        R.layout.item_discovery,
                        (ViewGroup) mRecyclerView.getParent(),
                        false);
        final RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        ((TextView) view.findViewById(R.id.tv_title)).setText("附近");
        ((TextView) view.findViewById(R.id.tv_content)).setText("3公里特色小店");
        // Stores the panel in the field so onResume can re-check it. Each refresh replaces it with
        // the panel in the newly built header.
        rlopen = (RelativeLayout) view.findViewById(R.id.rl_open);
        setVisibility(rlopen);
        (view.findViewById(R.id.tv_goodshop)).setVisibility(View.VISIBLE);
        (view.findViewById(R.id.btn_open)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VIPActivity.class));
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        (view.findViewById(R.id.tv_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action","nearshop");
                startAnimationActivity(intent);
            }
        });
        final List<HuntingInfo.NearbyshopDataBean> datas = nearbyshop_data;
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(
                mRv,
                datas,
                R.layout.item_discovery_shop) {
            @Override
            public void convert(RecyclerHolder holder, Object item,  int position) {
                HuntingInfo.NearbyshopDataBean bean = (HuntingInfo.NearbyshopDataBean) item;
                // Nearby cards are smaller, 320/750 of the screen width, with 200/320 of that for
                // the image. On a 1080 px screen this gives 460 px wide cards with 287 px tall
                // images.
                int width = DensityUtil.getScreenWidth(getActivity()) * 320 / 750;
                holder.setText(R.id.tv_content, "" +bean.getTitle())
                        .setText(R.id.tv_name, "" + bean.getName())
                        .setVisible(R.id.tv_go,false)
                        .setVisible(R.id.tv_price,true)
                        .setText(R.id.tv_price,bean.getAvg_cost() > 0 ? "¥" + bean.getAvg_cost() + "/人均" : "")
                        .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 200 / 320));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Uses the same edge spacing as the recommended row: 15 dp on the left of the
                // first card and on the right of the last card.
                if (position == datas.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.getView(R.id.ll_item).setPadding(0, 0, 0, 0);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    holder.getView(R.id.ll_item)
                            .setPadding(
                                    position == 0 ? DensityUtil.dip2px(getActivity(), 15) : 0,
                                    0,
                                    0,
                                    0);
                    holder.setLayoutParams(R.id.ll_item,params);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + datas.get(position).getId());
                intent.putExtra("shop_header", "" + datas.get(position).getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options = EasyTransitionOptions
                        .makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivityForResult(
                        intent,
                        101,
                        options);
            }
        });
        mRv.setAdapter(adapter);
        mAdapter.addHeaderView(view);
    }

    // the VIP offer is shown unless a logged-in user is already VIP
    private void setVisibility(RelativeLayout rlopen) {
        // A null rlopen means no hunting response has built the nearby header yet, so there is
        // nothing to show or hide.
        if (rlopen != null) {
            // The panel is hidden only when a user is logged in, their info is present and that
            // info marks them as VIP. Every other case shows it.
            if (SharePrefrenUtil.isLogin() && SharePrefrenUtil.getInfo() != null) {
                if (!SharePrefrenUtil.getInfo().getVip_info().isIs_vip()) {
                    rlopen.setVisibility(View.VISIBLE);
                } else {
                    rlopen.setVisibility(View.GONE);
                }
            } else {
                rlopen.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadshops();
    }

    /**
     * Requests page mPage of good shops for the stored city. Both refresh and load-more end here,
     * and both share the same spinner and loading-view cleanup.
     */
    private void loadshops() {
        AppContext.getApi().getGoodShopList(
                "" + SharePrefrenUtil.getCityId(),
                mPage,
                new JsonCallback(ShopResponse.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        mShopResponses = (ShopResponse) o;
                        if (mShopResponses.getCode() == 1) {
                            // The page state must be updated before the rows are added. On page 1
                            // this step clears any old rows, and it also advances mPage for the
                            // next request.
                            checkAdapterLoadMoreStatus(mShopResponses.getShopdata().getNextpage());
                            mDatas.addAll(mShopResponses.getShopdata().getCurrent_objects());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A non-1 code marks the load as failed, which leaves mPage unchanged
                            // so the same page is asked for again.
                            mAdapter.loadMoreFail();
                        }
                    }
                    @Override
                    public void onAfter(@Nullable Object o, @Nullable Exception e) {
                        super.onAfter(o, e);
                        // An exception from the request, not only a bad code, also marks the load
                        // as failed.
                        if (e != null) {
                            mAdapter.loadMoreFail();
                        }
                        hideLoadingView();
                        mRecyclerRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Decides load-more state from the server's next page. For example, with mPage 1 and next page
     * 2, mPage becomes 2 and loading stays on. With mPage 3 and next page 3, loading ends.
     */
    protected void checkAdapterLoadMoreStatus(int nextIndex) {
        // This runs while mPage still holds the page just received, so only a page-1 response
        // clears the rows.
        checkDataStatus();
        this.nextIndex = nextIndex;
        if (nextIndex > mPage) {
            // Moves mPage to the server's value rather than adding one, so the next request asks
            // for exactly the page the server named.
            mPage = nextIndex;
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        } else if (mPage == 1 && nextIndex < mPage) {
            // Reached only when the first response names a next page below 1. Load-more is then
            // turned off entirely instead of being marked as finished.
            mAdapter.setEnableLoadMore(false);
        } else {
            // Covers a next page equal to mPage, or lower on later pages. The footer then shows
            // that there is no more data.
            mAdapter.loadMoreEnd();
        }
    }

    private void checkDataStatus() {
        if (mPage == 1 && mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled city picker changes nothing.
        if (resultCode == -1) {
            // Code 100 comes from the city title's click in onClick. Results for 101, from the
            // shop detail screens, are not handled here.
            if (requestCode == 100) {
                // Assumes the picker returned a CityBean under "cityinfo". Only the title uses it,
                // while the refresh takes its city id from SharePrefrenUtil.
                CityBean citys = (CityBean) data.getSerializableExtra("cityinfo");
                tvchange.setText("探店·" + citys.getName());
                onRefresh();
                // The analytics event uses the city name from AppConfig, not the one in the
                // returned CityBean.
                UmengUtils.onEvent(getActivity(), "change_city_shop_list", "" + AppConfig.getSelectCityName());
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the city title and the search icon are registered with this listener, in
        // onActivityCreated.
        switch (v.getId()) {
            case R.id.tv_change:
                Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                // Started for a result so the chosen city comes back to onActivityResult under
                // request code 100.
                startAnimationActivityForResult(cintent, 100);
                break;
            case R.id.iv_Search:
                startAnimationActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            default:
                break;
        }
    }
}
