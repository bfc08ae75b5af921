/*
 * Builds a shop discovery screen from one city-based API response, showing a horizontal good-shop
 * strip as the list header, a category grid as the footer, and find-shop entries as the main rows.
 * onActivityCreated wires the views and the GoodShopListAdapter over mDatas, then calls onRefresh.
 * onRefresh clears everything and requests data for the stored city id; a code-1 response is kept
 * in result and turned into the header, footer and rows. The city title opens a selector with
 * request code 100, and onActivityResult handles that code by retitling and refreshing.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.CategoryActivity;
import com.obrera.xiaorizi.activity.HotShopListActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.SearchActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.GoodShopListAdapter;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.DiscoverInfo;
import com.obrera.xiaorizi.util.GeoHash;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.DiscoveryUI;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Views come from the DiscoveryUI delegate through mViewDelegate.get, and this fragment is both
 * the pull-to-refresh listener and the adapter's load-more listener.
 */
public class NewDiscoveryFragment extends BaseFragment<DiscoveryUI>
        implements BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener {
    private JsonCallback mJsonCallback;
    private RecyclerView mRecyclerView;
    private ViewStub mLoadingViewStub;
    private View mLoadingView;
    public PullRefreshLayout mRecyclerRefreshLayout;

    /**
     * 适配器
     */
    GoodShopListAdapter mAdapter;
    /**
     * 显示的数据
     */
    ArrayList<DiscoverInfo.FindshopDataBean> mDatas = new ArrayList<>();
    /**
     * Empty when the stored coordinates are missing, unparsable or not positive; otherwise the
     * GeoHash.encode result for them.
     */
    private String geoHash;
    TextView tvchange;
    /**
     * Last successful response; addTopShop and addType read it, so they may run only after
     * onSuccess has set it.
     */
    private DiscoverInfo result;
    /**
     * Page tracking for checkAdapterLoadMoreStatus; onRefresh resets mPage to 1.
     */
    int nextIndex;
    int mPage = 1;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Clicks on the title and the search icon both go to onClick, which switches on the view
        // id.
        tvchange = mViewDelegate.get(R.id.tv_change);
        tvchange.setOnClickListener(this);
        mViewDelegate.setOnClickListener(this, R.id.iv_Search);

        tvchange.setText("探店·" + AppConfig.getSelectCityName());

        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerRefreshLayout = mViewDelegate.get(R.id.refreshlayout);
        mLoadingViewStub = mViewDelegate.get(R.id.loading_viewstub);

        mRecyclerRefreshLayout.setOnRefreshListener(this);
        // 设置刷新样式
        mRecyclerRefreshLayout.setRefreshStyle(5);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new GoodShopListAdapter(getActivity(), mDatas);

        mRecyclerView.setAdapter(mAdapter);
        // Double.parseDouble throws on a null or non-numeric stored value; the catch turns that
        // into an empty hash. A zero or negative latitude or longitude also gives an empty hash.
        try {
            double lat = Double.parseDouble(SharePrefrenUtil.getLat());
            double lon = Double.parseDouble(SharePrefrenUtil.getLon());
            if (lat <= 0 || lon <= 0) {
                geoHash = "";
            } else {
                geoHash = "" + GeoHash.encode(lat, lon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "";
        }

        // The position indexes mDatas directly, the same list the adapter was built on.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + mDatas.get(position).getId());
                intent.putExtra("isEasyTransition", false);
                intent.setClass(getActivity(), ShopDetailActivity.class);
                startActivity(intent);
            }
        });
        // Runs last so the adapter and listeners exist before the first request's callback touches
        // them.
        onRefresh();

    }

    @Override
    protected Class<DiscoveryUI> getDelegateClass() {
        return DiscoveryUI.class;
    }

    /**
     * Making the ViewStub visible inflates it, and only after that can loading_view be found.
     */
    public void showLoadingView() {
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mViewDelegate.get(R.id.loading_view);
    }


    /**
     * Does nothing until showLoadingView has run, because mLoadingView is null before that.
     */
    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until onActivityCreated has run, so the check guards a resume that
        // comes first.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        mPage = 1;
        mRecyclerRefreshLayout.setRefreshing(true);
        // Every successful response adds one header and one footer, so both are removed here;
        // without that, each refresh would stack another strip and grid.
        mDatas.clear();
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllFooterView();
        mAdapter.notifyDataSetChanged();

        // The city id is concatenated with an empty string to pass it as a String.
        AppContext.getApi().discoveryShop(SharePrefrenUtil.getCityId() + "", new JsonCallback<DiscoverInfo>(DiscoverInfo.class) {
            @Override
            public void onSuccess(DiscoverInfo o, Call call, Response response) {
                result = o;
                // Only code 1 fills the screen; any other code leaves the list empty after the
                // clear above. addTopShop and addType call size() on the good-shop and tag lists
                // without a null check, so a code-1 response must carry both lists.
                if (result.getCode() == 1) {
                    addTopShop();
                    addType();
                    if (result.getFindshop_data() != null) {
                        mDatas.addAll(result.getFindshop_data());
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onAfter(@Nullable DiscoverInfo discoverInfo, @Nullable Exception e) {
                super.onAfter(discoverInfo, e);
                hideLoadingView();
                mRecyclerRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Inflates item_discovery against the RecyclerView's parent without attaching, so it gets
     * suitable layout params, then fills a horizontal list of good shops and adds the view as the
     * list header. tv_more opens ListActivity with action goodshop, and shop_all opens it with
     * action findshop.
     */
    public void addTopShop() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_discovery, (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action", "goodshop");
                startAnimationActivity(intent);
            }
        });
        view.findViewById(R.id.tv_content).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("好店");
        // With no good shops, the title and the more link are hidden and no adapter is set, but
        // the header is still added so the shop_all entry stays on screen.
        if (result.getGoodshop_data().size() == 0) {
            view.findViewById(R.id.tv_more).setVisibility(View.GONE);
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_d).setVisibility(View.VISIBLE);
        view.findViewById(R.id.shop_all).setVisibility(View.VISIBLE);
        view.findViewById(R.id.shop_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ListActivity.class);
                i.putExtra("action", "findshop");
                startActivity(i);
            }
        });
        final List<DiscoverInfo.GoodshopDataBean> datas = result.getGoodshop_data();

        if (result.getGoodshop_data().size()>0){
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRv, datas, R.layout.item_discovery_shop) {
                @Override
                public void convert(RecyclerHolder holder, Object item, int position) {
                    DiscoverInfo.GoodshopDataBean bean = (DiscoverInfo.GoodshopDataBean) item;
                    // Each card is 320/750 of the screen width, and its image is 200/320 of that.
                    // On a 1080 px screen, width = 1080*320/750 = 460 and image height =
                    // 460*200/320 = 287 in integer math.
                    int width = (DensityUtil.getScreenWidth(getActivity()) * 320) / 750;
                    holder.setText(R.id.tv_content, "" + bean.getTitle())
                            .setText(R.id.tv_name, "" + bean.getName())
                            .setUrlImageView(R.id.header_img, "" + bean.getImg(), R.drawable.placeholder)
                            .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 200 / 320));
                    holder.setVisible(R.id.tv_go,false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Holders are recycled, so padding is reset on every bind; otherwise the left
                    // padding given to position 0 would stay on a reused view.
                    holder.getView(R.id.ll_item).setPadding(0, 0, 0, 0);
                    // The last card gets a 15 dp right margin and the first gets 15 dp left
                    // padding. With a single shop, position 0 is also the last, so it takes only
                    // the right margin and no left padding.
                    if (position == datas.size() - 1) {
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
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                public void onItemClick(View view, Object data, int position) {

                    Intent intent = new Intent();
                    // The click position indexes datas, the same list the strip adapter shows.
                    intent.putExtra("shop_id", "" + datas.get(position).getId());
                    intent.putExtra("shop_header", "" + datas.get(position).getImg());
                    intent.setClass(getActivity(), ShopDetailActivity.class);
                    startAnimationActivity(intent);

                }
            });
            mRv.setAdapter(adapter);
        }
         mAdapter.addHeaderView(view);
    }

    /**
     * Builds the category section from result's tag list and adds it as the list footer. tv_more,
     * relabelled, opens CategoryActivity with the whole tag list passed as a Serializable extra.
     */
    private void addType() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_discovery, (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        ((TextView) view.findViewById(R.id.tv_title)).setText("分类");
        ((TextView) view.findViewById(R.id.tv_content)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_more)).setText("全部");
        final List<  DiscoverInfo.  TagDataBean > datas = result.getTag_data();
        // Six or more tags are laid out as a two-row horizontal grid; fewer use a single row. The
        // bind code below picks its margin rule with the same test.
        if (datas.size()>=6){
            mRv.setLayoutManager(new GridLayoutManager(getActivity(),2,GridLayoutManager.HORIZONTAL,false));
        }else {
            mRv.setLayoutManager(new GridLayoutManager(getActivity(),1,GridLayoutManager.HORIZONTAL,false));
        }
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                intent.putExtra("category", (Serializable) datas);
                intent.putExtra("isCategory", true);
                startAnimationActivity(intent);
            }
        });
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRv, datas, R.layout.item_shopcategory) {
            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                DiscoverInfo.TagDataBean bean = (DiscoverInfo.TagDataBean) item;
                holder.setUrlImageView(R.id.iv_pic, bean.getIcon_map(),R.drawable.placeholder)
                        .setText(R.id.tv_title, bean.getName());
                // Tiles are 220/750 of the screen width and 131/210 of that high. On 1080 px that
                // is 316 by 316*131/210 = 197. New params are built on every bind, so margins set
                // for one position do not carry over to a recycled holder.
                int width= (DensityUtil.getScreenWidth(getActivity())*220)/750;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width*131/210);

                if (datas.size()>=6){
                    // In the two-row grid, positions 0 and 1 get the 15 dp left margin, and the
                    // last column (one tile when the count is odd) gets the right margin. In one
                    // row, only the first and last positions do.
                    if (position >= (datas.size()-1)/2*2){
                        params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    } else if (position == 0||position ==1) {
                        params.leftMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    }else {
                        holder.setLayoutParams(R.id.mian_layout, params);
                    }
                }else {
                    if (position == datas.size()-1){
                        params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    } else if (position == 0) {
                        params.leftMargin = DensityUtil.dip2px(getActivity(), 15);
                        holder.setLayoutParams(R.id.mian_layout, params);
                    }else {
                        holder.setLayoutParams(R.id.mian_layout, params);
                    }
                }

            }
        };
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            public void onItemClick(View view, Object data, int position) {
                ToastUtil.showTextToast(position+"");
            }
        });
        // Passes the tag id as a String, plus its name and icon URL, to HotShopListActivity for
        // the clicked position.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent(getActivity(), HotShopListActivity.class);
                intent.putExtra("id", "" + datas.get(position).getId());
                intent.putExtra("name", datas.get(position).getName());
                intent.putExtra("icon", datas.get(position).getIcon_map());
                startAnimationActivity(intent);
            }
        });
        mAdapter.addFooterView(view);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
    }

    // ----------------------------------------辅助方法------------------------------------------
    protected void checkAdapterLoadMoreStatus(int nextIndex) {
        // On page 1 the shown list is emptied first, so data loaded next replaces it instead of
        // appending.
        checkDataStatus();
        this.nextIndex = nextIndex;
        // A higher next index moves mPage forward and keeps load-more on. For example, mPage 1
        // with nextIndex 2 gives mPage 2. On page 1, a next index below 1 turns load-more off. Any
        // other case, such as nextIndex equal to mPage, marks the end of loading.
        if (this.nextIndex > mPage) {
            mPage = this.nextIndex;
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        } else {
            if (mPage == 1 && this.nextIndex < mPage) {
                mAdapter.setEnableLoadMore(false);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Clears only when on page 1 and the list is non-empty; later pages leave the rows in place.
     */
    private void checkDataStatus() {
        if (mPage == 1 && mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 100, the code onClick uses for the city
        // selector, does anything; every other pair falls through.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        // The selector returns the chosen city as a serializable CityBean under
                        // "cityinfo"; its name updates the title before the reload.
                        CityBean citys = (CityBean) data.getSerializableExtra("cityinfo");
                        tvchange.setText("探店·" + citys.getName());
                        onRefresh();
                        // The analytics event reports AppConfig's selected city name, not the name
                        // read from the returned bean.
                        UmengUtils.onEvent(getActivity(), "change_city_shop_list", "" + AppConfig.getSelectCityName());
                        break;
                    default:
                }
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        // The city title launches SelectCityActivity for a result with code 100; the search icon
        // starts SearchActivity without expecting a result.
        switch (v.getId()) {
            case R.id.tv_change:
                Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                startAnimationActivityForResult(cintent, 100);
                break;
            case R.id.iv_Search:
                startAnimationActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
}
