/*
 * Builds a discovery screen: one vertical list whose content is made only of header views, each a
 * titled section holding its own horizontal RecyclerView. Setup wires the city-change and search
 * buttons, attaches an empty outer adapter, works out a geohash from the stored coordinates and
 * then calls onRefresh. onRefresh requests discovery data for the selected city's pinyin and that
 * geohash, keeps the reply in the shared info field and, when its code is 1, rebuilds the sections
 * in a fixed order: top shops, nearby, latest, categories. The add methods read info, so they only
 * work once a reply has been stored. Returning from city selection with request code 100 triggers
 * another refresh, and showing the fragment again re-checks the nearby section's VIP banner.
 */
package com.obrera.xiaorizi.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.CategoryActivity;
import com.obrera.xiaorizi.activity.HotShopListActivity;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.NearShopActivity;
import com.obrera.xiaorizi.activity.SearchActivity;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.VIPActivity;
import com.obrera.xiaorizi.adapter.EmptyAdapter;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.DiscoveryList;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.GeoHash;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.DiscoveryUI;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own pull-to-refresh listener and click listener; the outer adapter never gets rows,
 * so everything visible comes from the headers added after a successful refresh.
 */
public class DiscoveryFragment extends BaseFragment<DiscoveryUI>
        implements BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener {
    /**
     * Stub for the loading overlay; mLoadingView stays null until showLoadingView has inflated it,
     * which is why hideLoadingView checks for null.
     */
    private ViewStub mLoadingViewStub;
    private View mLoadingView;
    TextView tvchange;
    private RecyclerView mRecyclerView;
    public PullRefreshLayout mRecyclerRefreshLayout;
    /**
     * Latest reply from the discovery request, read by every add method and by their click
     * listeners through the lists taken from it.
     */
    private DiscoveryList info;
    /**
     * Banner inside the nearby section, assigned in addNearShop; it is null until the first
     * successful load, and setVisibility tolerates that.
     */
    private RelativeLayout rlopen;
    /**
     * Outer adapter, given an empty list so the headers alone fill the screen.
     */
    EmptyAdapter mAdapter;
    @Override
    protected Class<DiscoveryUI> getDelegateClass() {
        return DiscoveryUI.class;
    }

    /**
     * Location key sent with each refresh; left as an empty string when no usable coordinates are
     * stored.
     */
    private String geoHash;
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvchange=mViewDelegate.get(R.id.tv_change);
        tvchange.setOnClickListener(this);
        mViewDelegate.setOnClickListener(this,R.id.iv_Search);
        tvchange.setText("探店·" + AppConfig.getSelectCityName());
        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerRefreshLayout = mViewDelegate.get(R.id.refreshlayout);
        mLoadingViewStub = mViewDelegate.get(R.id.loading_viewstub);

        mRecyclerRefreshLayout.setOnRefreshListener(this);
        mRecyclerRefreshLayout.setRefreshStyle(5);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        // The list passed in stays empty; sections are added with addHeaderView instead of as
        // data.
        mAdapter=new EmptyAdapter(getActivity(),new ArrayList<String>());

        mRecyclerView.setAdapter(mAdapter);
        //获取位置信息
        try {
            // A stored value that is not numeric throws here and lands in the catch below, which
            // also falls back to an empty geohash.
            double userlat = Double.parseDouble(SharePrefrenUtil.getLat());
            double userlun = Double.parseDouble(SharePrefrenUtil.getLon());
            // Both coordinates must be strictly positive: 31.2 and 121.4 are encoded, while a zero
            // or negative value such as -33.9 gives an empty geohash.
            if (!(userlat <= 0) && !(userlun <= 0)) {
                geoHash = "" + GeoHash.encode(userlat, userlun);
            } else {
                geoHash = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "";
        }
        // First load runs as soon as the views and geohash are ready.
        onRefresh();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                //切换城市
                Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                // Request code 100 is the one onActivityResult checks before refreshing for the
                // new city.
                startAnimationActivityForResult(cintent, 100);
                break;
            case R.id.iv_Search:
                startAnimationActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Login or VIP state may have changed while the fragment was hidden, so the nearby banner
        // is re-evaluated each time it becomes visible.
        if (!hidden) {
            setVisibility(rlopen);
        }
    }

    @Override public void onRefresh() {
        // Shows the spinner for both pull-to-refresh and programmatic refreshes such as the one
        // after a city change.
        mRecyclerRefreshLayout.setRefreshing(true);
        AppConfig.getSelectCityPinyin();
        AppContext.getApi()
            .discoveryShop(AppConfig.getSelectCityPinyin(), geoHash, new JsonCallback<DiscoveryList>(DiscoveryList.class) {

                @Override public void onSuccess(DiscoveryList response, Call call, Response response2) {
                    // info is replaced before the code is checked, so a reply with any other code
                    // still overwrites it, although the sections are not rebuilt.
                    info = response;
                    if (info.getCode() == 1) {
                        // Clearing the old headers first keeps repeated refreshes from stacking
                        // duplicate sections.
                        mAdapter.removeAllHeaderView();
                        mAdapter.notifyDataSetChanged();
                        // The call order fixes the on-screen order of the sections, since each
                        // header is appended after the previous one.
                        addTopShop();
                        addNearShop();
                        addLastest();
                        addType();
                    }
                }

                @Override public void onAfter(@Nullable DiscoveryList t, @Nullable Exception e) {
                    super.onAfter(t, e);
                    // The spinner is stopped here rather than in onSuccess so it also stops when
                    // the reply code is not 1.
                    mRecyclerRefreshLayout.setRefreshing(false);
                }
            });
    }

    @Override public void onLoadMoreRequested() {
    }

    public void showLoadingView() {
        // Making a ViewStub visible inflates its layout, so the loading view can only be looked up
        // by id after this line.
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mViewDelegate.get(R.id.loading_view);
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only a confirmed pick from the city screen (request 100)
        // updates the label and reloads.
        if (resultCode == -1 && requestCode == 100) {
            CityBean citys = ((CityBean) data.getSerializableExtra("cityinfo"));
            // The label takes the name from the returned CityBean, while the refresh below reads
            // the city pinyin from AppConfig.
            tvchange.setText("探店·" + citys.getName());
            onRefresh();
            // The analytics event records the city name as read from AppConfig after the
            // selection.
            UmengUtils.onEvent(getActivity(), "change_city_shop_list", "" + AppConfig.getSelectCityName());
        }
    }

    public void addTopShop() {
        // Inflating against the outer list's parent supplies layout params without attaching,
        // since the outer adapter takes ownership as a header.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.item_discovery, (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));

        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                // The latest section opens the same list action with hot set to false, so this
                // flag alone decides which list appears.
                intent.putExtra("action", "lastest_shop");
                intent.putExtra("hot",true);
                startAnimationActivity(intent);
            }
        });
        // Captured as final so the binder and click listener below index the same list that fed
        // the adapter.
        final List<DiscoveryList.HotshopDataBean> datas = info.getHotshop_data();
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<DiscoveryList.HotshopDataBean>(mRv,datas,R.layout.item_discovery_shop) {
            @Override
            public void convert(RecyclerHolder  holder, DiscoveryList.HotshopDataBean item, int position) {
                // Card width is 480/750 of the screen: on a 1080 px screen it is 691 px, and the
                // image area below is 691*300/480 = 431 px high.
                int width = (DensityUtil.getScreenWidth(getActivity()) * 480 / 750);
                holder.setText(R.id.tv_content,""+item.getTitle())
                        .setText(R.id.tv_name,""+item.getName())
                        .setText(R.id.tv_go, item.getLikenum() + "人想去")
                .setUrlImageView(R.id.header_img,""+item.getImg(),R.drawable.placeholder)
                .setLayoutParams(R.id.item_content,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        width*300/480));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                View llItem = holder.getView(R.id.ll_item);
                // Holders are recycled, and the first card gets a left padding further down, so
                // the left padding is reset to 0 on every bind to keep it from reappearing on
                // other cards.
                llItem.setPadding(0, llItem.getPaddingTop(), llItem.getPaddingRight(), llItem.getPaddingBottom());
                // The last card is checked first, so in a one-item list position 0 gets the 15dp
                // right margin and no left padding.
                if (position == datas.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item,params);
                } else if (position == 0) {
                    // This call also zeroes the top, right and bottom padding, not only the left
                    // side.
                    holder.getView(R.id.ll_item)
                            .setPadding(DensityUtil.dip2px(getActivity(), 15), 0, 0, 0);
                    holder.setLayoutParams(R.id.ll_item,params);
                } else {
                    holder.setLayoutParams(R.id.ll_item,params);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, Object data, final int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + datas.get(position).getId());
                intent.putExtra("shop_header", "" + datas.get(position).getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options =
                        EasyTransitionOptions.makeTransitionOptions(getActivity(),
                                view.findViewById(R.id.header_img));
                // Request code 101 is not handled by onActivityResult here, so the detail screen's
                // result triggers no refresh.
                EasyTransition.startActivityForResult(intent, 101, options);
            }
        });
        mRv.setAdapter(adapter);
        mAdapter.addHeaderView(view);
    }

    private void addNearShop() {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.item_discovery, (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        ((TextView) view.findViewById(R.id.tv_title)).setText("附近");
        ((TextView) view.findViewById(R.id.tv_content)).setText("3公里特色小店");
        // Each refresh replaces rlopen with the banner from the newly inflated header, so the
        // field always points at the visible section.
        rlopen = (RelativeLayout) view.findViewById(R.id.rl_open);
        setVisibility(rlopen);
        view.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VIPActivity.class));
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> maps1 = new HashMap<>();
                maps1.put("city", AppConfig.getSelectCityName());
                maps1.put("time", DateTimeUtil.getNowDateString());
                UmengUtils.onEvent(getActivity(), "near_shop_click", maps1);

                startAnimationActivity(new Intent(getActivity(), NearShopActivity.class));
            }
        });
        final List<DiscoveryList.NearshopDataBean> datas= info.getNearshop_data();

        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<DiscoveryList.NearshopDataBean>(mRv,datas,R.layout.item_discovery_shop) {
            @Override
            public void convert(RecyclerHolder  holder,DiscoveryList.NearshopDataBean item, int position) {
                // Nearby cards are narrower, 320/750 of the screen: 1080 px gives 460 px wide and
                // an image 460*200/320 = 287 px high.
                int width = (DensityUtil.getScreenWidth(getActivity()) * 320 / 750);
                holder.setText(R.id.tv_content,""+item.getTitle())
                        .setText(R.id.tv_name,""+item.getName())
                        .setText(R.id.tv_go, item.getLikenum() + "人想去")
                        .setUrlImageView(R.id.header_img,""+item.getImg(),R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                width*200/320));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                View llItem = holder.getView(R.id.ll_item);
                llItem.setPadding(0, llItem.getPaddingTop(), llItem.getPaddingRight(), llItem.getPaddingBottom());
                // Same edge rule as the top-shop cards: extra right margin on the last card, 15dp
                // left padding on the first.
                if (position == datas.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item,params);
                } else if (position == 0) {
                    holder.getView(R.id.ll_item)
                            .setPadding(DensityUtil.dip2px(getActivity(), 15), 0, 0, 0);
                    holder.setLayoutParams(R.id.ll_item,params);
                } else {
                    holder.setLayoutParams(R.id.ll_item,params);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, Object data, final int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + datas.get(position).getId());
                intent.putExtra("shop_header", "" + datas.get(position).getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options =
                        EasyTransitionOptions.makeTransitionOptions(getActivity(),
                                view.findViewById(R.id.header_img));
                EasyTransition.startActivityForResult(intent, 101, options);
            }
        });
        mRv.setAdapter(adapter);
        mAdapter.addHeaderView(view);
    }

    private void addLastest() {
        View view =getActivity().getLayoutInflater()
                .inflate(R.layout.item_discovery, (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));

        ((TextView) view.findViewById(R.id.tv_title)).setText("尝鲜");
        ((TextView) view.findViewById(R.id.tv_content)).setVisibility(View.GONE);
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action", "lastest_shop");
                intent.putExtra("hot",false);
                startAnimationActivity(intent);
            }
        });
        // The latest section reuses the top-shop card size and edge handling and only adds the
        // first-card icon.
        final List<DiscoveryList.LatestshopDataBean> datas = info.getLatestshop_data();
        BaseRecyclerAdapter adapter =new BaseRecyclerAdapter<DiscoveryList.LatestshopDataBean>(mRv,datas,R.layout.item_discovery_shop) {
            @Override
            public void convert(RecyclerHolder  holder,DiscoveryList.LatestshopDataBean item, int position) {
                int width = (DensityUtil.getScreenWidth(getActivity()) * 480 / 750);
                holder.setText(R.id.tv_content,""+item.getTitle())
                        .setText(R.id.tv_name,""+item.getName())
                        .setText(R.id.tv_go, item.getLikenum() + "人想去")
                        .setUrlImageView(R.id.header_img,""+item.getImg(),R.drawable.placeholder)
                        .setLayoutParams(R.id.item_content,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                width*300/480));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                View llItem = holder.getView(R.id.ll_item);
                llItem.setPadding(0, llItem.getPaddingTop(), llItem.getPaddingRight(), llItem.getPaddingBottom());
                if (position == datas.size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item,params);
                } else if (position == 0) {
                    holder.getView(R.id.ll_item)
                            .setPadding(DensityUtil.dip2px(getActivity(), 15), 0, 0, 0);
                    holder.setLayoutParams(R.id.ll_item,params);
                } else {
                    holder.setLayoutParams(R.id.ll_item,params);
                }
                // Only the first card shows the icon; the else branch is needed so recycled
                // holders hide it again.
                if (position == 0) {
                    holder.setVisible(R.id.iv_icon,true);
                } else {
                    holder.setVisible(R.id.iv_icon,false);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, Object data, final int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + datas.get(position).getId());
                intent.putExtra("shop_header", "" + datas.get(position).getImg());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options =
                        EasyTransitionOptions.makeTransitionOptions(getActivity(),
                                view.findViewById(R.id.header_img));
                EasyTransition.startActivityForResult(intent, 101, options);
            }
        });
        mRv.setAdapter(adapter);
        mAdapter.addHeaderView(view);
    }

    private void addType() {
        View view =getActivity().getLayoutInflater()
                .inflate(R.layout.item_discovery, (ViewGroup) mRecyclerView.getParent(), false);
        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv);
        ((TextView) view.findViewById(R.id.tv_title)).setText("分类");
        ((TextView) view.findViewById(R.id.tv_content)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_more)).setText("全部");
        // A two-row horizontal grid fills each column top to bottom, so positions 0 and 1 form the
        // first column.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 2,LinearLayoutManager.HORIZONTAL,false));
        final List<DiscoveryList.TagshopDataBean> datas=info.getTagshop_data();
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),CategoryActivity.class);
                // The cast selects the Serializable overload of putExtra so the whole category
                // list goes to the next screen.
                intent.putExtra("category", (Serializable)datas);
                intent.putExtra("isCategory",true);
                startAnimationActivity(intent);
            }
        });
        BaseRecyclerAdapter adapter=new BaseRecyclerAdapter<DiscoveryList.TagshopDataBean>(mRv,datas,R.layout.item_shopcategory) {
            @Override
            public void convert(RecyclerHolder  holder,DiscoveryList.TagshopDataBean item, int position) {
                holder.setUrlImageView(R.id.iv_pic,item.getIcon_map(),R.drawable.placeholder)
                        .setText(R.id.tv_title,item.getName());
                // Tiles are 220/750 of the screen wide with a 131/210 aspect ratio: 1080 px gives
                // 316 by 197 px.
                int width=(DensityUtil.getScreenWidth(getActivity())* 220/ 750);
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(width,
                        width * 131 / 210);
                // (size-1)/2*2 is the first index in the last column: 5 items give 4, so only
                // position 4; 6 items also give 4, so positions 4 and 5. Checking this before the
                // first column means a single column (two items or fewer) gets the right margin,
                // not the left.
                if (position >= (datas.size() - 1) / 2 * 2) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.mian_layout,params);
                } else if (position == 0 || position == 1) {
                    params.leftMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.mian_layout,params);
                } else {
                    holder.setLayoutParams(R.id.mian_layout,params);
                }
            }
        };
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                ToastUtil.showTextToast("" + position);
            }
        });
        // Tapping a category opens the shop list for that tag, passing its id, name and icon.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override public void onItemClick(View view, Object data,final int position) {
                Intent intent = new Intent(getActivity(), HotShopListActivity.class);
                intent.putExtra("id", "" + datas.get(position).getId());
                intent.putExtra("name", datas.get(position).getName());
                intent.putExtra("icon", datas.get(position).getIcon_map());
                startAnimationActivity(intent);
            }
        });

        // Appended last, so the categories appear below the other three sections.
        mAdapter.addHeaderView(view);
    }

    /**
     * The parameter shadows the field of the same name; a null banner, as before the first load,
     * is simply skipped.
     */
    private void setVisibility(RelativeLayout rlopen) {
        if (rlopen != null) {
            // The banner is shown to anyone not logged in or without stored user info; only a
            // logged-in user whose info reports VIP has it hidden.
            if (!(SharePrefrenUtil.isLogin() && SharePrefrenUtil.getInfo() != null)) {
                rlopen.setVisibility(View.VISIBLE);
            } else {
                if (SharePrefrenUtil.getInfo().getVip_info().isIs_vip() != true) {
                    rlopen.setVisibility(View.VISIBLE);
                } else {
                    rlopen.setVisibility(View.GONE);
                }
            }
        }
    }
}
