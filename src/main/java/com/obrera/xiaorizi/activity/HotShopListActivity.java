package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.HotShopsAdapter;
import com.obrera.xiaorizi.entitys.HotShopInfo;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.GeoHash;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.HotShopUI;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Lists the shops of one category, chosen by the id and name in the launching intent, sorted
 * either by popularity or by distance. It pages through results with pull-to-refresh and
 * load-more, opens shop details on item tap, and shares the list.
 */
public class HotShopListActivity extends BaseBackActivity<HotShopUI> implements BaseQuickAdapter.RequestLoadMoreListener,
        PullRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * The adapter is built on this same list, so clearing or appending here followed by
     * notifyDataSetChanged updates the screen in place.
     */
    private List<HotShopInfo.ShopdataBean.CurrentObjectsBean> mDatas = new ArrayList<>();
    /**
     * Built once in getShopList and reused for every page request of both sort orders.
     */
    private JsonCallback mJsonCallback;//热门，附近
    private HotShopsAdapter mAdapter;
    private String id;
    private String name;
    /**
     * Page sent with the next request; starts at 1, is reset to 1 by refresh or a sort switch, and
     * is advanced by checkAdapterStatus from the server's next-page value.
     */
    private int mPage = 1;
    private View notDataView;
    private PopupWindow popWnd;
    /**
     * 0 requests the popularity list, 1 requests the nearby list with geoHash.
     */
    private int type = 0;
    /**
     * Latest list response; the share click and getShortUrl read its share URL.
     */
    private HotShopInfo info;
    private WeiXinShareUtil wx;
    /**
     * Holds a value only after getShortUrl succeeds; a share tapped before then passes it as it
     * stands.
     */
    private String shortUrl = "";
    private String geoHash = "";

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        // The id is sent with every list request; the name becomes the title and part of the share
        // text.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        mViewDelegate.tv_shop.setText(name);
        wx = new WeiXinShareUtil(this);
        // Analytics event records time, city, category name and category id on each entry.
        HashMap<String, String> shareMap = new HashMap<>();
        shareMap.put("当前时间", DateTimeUtil.getNowDateString());
        shareMap.put("当前城市", AppConfig.getSelectCityName());
        shareMap.put("分类类别", name);
        shareMap.put("分类ID", id);
        UmengUtils.onEvent(mContext, "enter_classification", shareMap);
        try {
            // Coordinates are stored as strings; any value that does not parse as a number throws
            // into the catch below and leaves geoHash empty.
            double lat = Double.parseDouble(SharePrefrenUtil.getLat());
            double lon = Double.parseDouble(SharePrefrenUtil.getLon());
            // A coordinate at or below zero also leaves geoHash empty, and the nearby request then
            // sends it that way.
            if (lat <= 0 || lon <= 0) {
                geoHash = "";
            } else {
                geoHash = GeoHash.encode(lat, lon) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "";
        }
        // Inflated against the RecyclerView's parent only for layout params, not attached; it
        // stays hidden until closeRefreshing finds page 1 empty.
        notDataView = getLayoutInflater().inflate(R.layout.view_empty_layout, (ViewGroup) mViewDelegate.recyclerView.getParent(), false);
        notDataView.setVisibility(View.GONE);
        // First request; the adapter is created in its callback, not here.
        getShopList();
    }

    private void getShopList() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<HotShopInfo>(HotShopInfo.class) {
                @Override
                public void onSuccess(HotShopInfo o, Call call, Response response) {
                    info = o;
                    // Items are taken only when code is 1 and the list is non-empty, so an empty
                    // or failed page leaves mDatas as it was.
                    if (1 == info.getCode() && info.getShopdata().getCurrent_objects() != null && info.getShopdata().getCurrent_objects().size() != 0) {
                        // Page 1 replaces the list, which is how refresh and sort switches drop
                        // old items; e.g. switching to distance while 40 popular shops are shown
                        // clears all 40 before adding the new page.
                        if (mPage == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(info.getShopdata().getCurrent_objects());
                        // Only the first response with items creates the adapter and fetches the
                        // short share URL once; later ones just notify.
                        if (mAdapter == null) {
                            createAdapter();
                            getShortUrl();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (mAdapter == null) {
                        createAdapter();
                    }
                    // Paging is updated even when no items arrived, so a next page of 1 or less
                    // turns load-more off.
                    if (info.getShopdata() != null) {
                        checkAdapterStatus(info.getShopdata().getNextpage());
                    }
                }

                @Override
                public void onAfter(@Nullable HotShopInfo hotShopInfo, @Nullable Exception e) {
                    super.onAfter(hotShopInfo, e);
                    // Refresh indicator is cleared here through closeRefreshing's delayed post.
                    closeRefreshing();
                }
            };
        }
        // Both endpoints get the category id, city pinyin and page as a string; only the nearby
        // one also gets geoHash.
        if (type == 1) {//附近
            AppContext.getApi().getNearList(id, AppConfig.getSelectCityPinyin(), mPage + "", geoHash, mJsonCallback);
        } else {//热门
            AppContext.getApi().getHotList(id, AppConfig.getSelectCityPinyin(), mPage + "", mJsonCallback);
        }
    }

    private void getShortUrl() {
        // Uses the share URL of the latest response; the first entry of the "urls" array supplies
        // "url_short", and any parse error leaves shortUrl unchanged.
        AppContext.getApi().getShortUrl(info.shareurl, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject js = (JSONObject) new JSONObject(s).getJSONArray("urls").get(0);
                    shortUrl = js.getString("url_short");
                } catch (Exception e1) {
                }
            }
        });
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.ivBack.setOnClickListener(this);
        mViewDelegate.ivShare.setOnClickListener(this);
        mViewDelegate.tv_select.setOnClickListener(this);
        // Layout manager is set here, before the first response creates the adapter.
        mViewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDelegate.iv_select.setOnClickListener(this);
        mViewDelegate.mRecyclerRefreshLayout.setOnRefreshListener(this);
        mViewDelegate.mRecyclerRefreshLayout.setRefreshStyle(5);
        // Spinner starts with the first request and stops when its response finishes.
        showRefreshing();
    }

    @Override
    protected Class<HotShopUI> getDelegateClass() {
        return HotShopUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back://返回
                finishAnimationActivity();
                break;
            // Acts as a toggle: an open menu is closed with the arrow flipped down, otherwise the
            // arrow flips up and the menu opens.
            case R.id.iv_select:
                if (popWnd != null && popWnd.isShowing()) {
                    mViewDelegate.iv_select.setImageResource(R.mipmap.img_down);
                    popWnd.dismiss();
                    break;
                }
                mViewDelegate.iv_select.setImageResource(R.mipmap.img_up);
                showSelect();
                break;
            // Tapping the sort label swaps it for the arrow icon and opens the menu.
            case R.id.tv_type:
                mViewDelegate.iv_select.setVisibility(View.VISIBLE);
                mViewDelegate.iv_select.setImageResource(R.mipmap.img_up);
                mViewDelegate.tv_select.setVisibility(View.GONE);
                showSelect();
                break;
            case R.id.iv_share://分享
                // Sharing needs a response carrying a share URL; the short URL may still be empty
                // if its request has not returned.
                if (info != null && !TextUtil.isEmpty(info.shareurl)) {
                    new ThirdShareUtils(mContext).fenxiang(AppConfig.getSelectCityName(), "", shortUrl, "附近的特色" + name, info.shareurl, wx);
                }
                break;
            // Both menu options reset to page 1, set the sort type and reload; the page-1 response
            // then replaces the list.
            case R.id.tv_hot://热门
                mViewDelegate.iv_select.setVisibility(View.GONE);
                mViewDelegate.tv_select.setVisibility(View.VISIBLE);
                mViewDelegate.tv_select.setText("人气排行");
                if (popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                mPage = 1;
                type = 0;
                getShopList();
                break;
            case R.id.tv_distance://附近距离
                mViewDelegate.iv_select.setVisibility(View.GONE);
                mViewDelegate.tv_select.setText("最近距离");
                mViewDelegate.tv_select.setVisibility(View.VISIBLE);
                if (popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                mPage = 1;
                type = 1;
                getShopList();
                break;
            default:
                break;
        }
    }

    private void showSelect() {
        // Menu is built once and reused; this activity handles clicks on both options through
        // onClick.
        if (popWnd == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_selecttype, null);
            TextView tvhot = (TextView) contentView.findViewById(R.id.tv_hot);
            tvhot.setOnClickListener(this);
            TextView tvDistance = (TextView) contentView.findViewById(R.id.tv_distance);
            tvDistance.setOnClickListener(this);
            popWnd = new PopupWindow(this);
            popWnd.setContentView(contentView);
            // Width -1 is MATCH_PARENT, so the menu spans the screen.
            popWnd.setWidth(-1);
            popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWnd.setOutsideTouchable(true);
            popWnd.setFocusable(true);
            popWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Toggles the menu, dropping it 3 px below the top bar.
        if (popWnd.isShowing()) {
            popWnd.dismiss();
        } else {
            popWnd.showAsDropDown(mViewDelegate.rlBar, 0, 3);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1 with the current sort type.
        mPage = 1;
        showRefreshing();
        getShopList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests mPage, which checkAdapterStatus has already set to the server's next page.
        getShopList();
    }

    private void createAdapter() {
        // Adapter shares mDatas and gets the selected city name; load-more is bound to the
        // RecyclerView and the empty view attached.
        mAdapter = new HotShopsAdapter(HotShopListActivity.this, mDatas, AppConfig.getSelectCityName());
        mViewDelegate.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(HotShopListActivity.this, mViewDelegate.recyclerView);
        mAdapter.setOnItemClickListener(HotShopListActivity.this);
        mAdapter.setEmptyView(notDataView);
    }

    /**
     * Advances paging from the server's next-page value. For example, page 1 returns nextpage 2,
     * so mPage becomes 2 and the next load-more asks for page 2. A value of 1 or less means there
     * are no more pages, so loading more is turned off and mPage is left as it was. Nothing
     * happens until the adapter exists, which the first response creates.
     */
    protected void checkAdapterStatus(int nextIndex) {
        if (mAdapter != null) {
            if (mPage >= 2) {
                mAdapter.loadMoreComplete();
            }
            if (nextIndex > 1) {
                mPage = nextIndex;
                mAdapter.setEnableLoadMore(true);
            } else {
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Position indexes mDatas directly; shop id and image are passed as strings.
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        intent.putExtra("shop_header", ""+mDatas.get(position).getImg());
        intent.setClass(this, ShopDetailActivity.class);
        intent.putExtra("isEasyTransition", false);
        startAnimationActivity(intent);
    }

    public void showRefreshing() {
        if (mViewDelegate.mRecyclerRefreshLayout != null) {
            mViewDelegate.mRecyclerRefreshLayout.setRefreshing(true);
        }
    }

    public void closeRefreshing() {
        // Runs 1000 ms later, so the null checks guard against the view delegate having gone by
        // then.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewDelegate != null) {
                    if (mViewDelegate.mRecyclerRefreshLayout != null) {
                        mViewDelegate.mRecyclerRefreshLayout.setRefreshing(false);
                        // The empty view is shown only for an empty first page and is not hidden
                        // again here.
                        if (mPage == 1 && mDatas.size() == 0) {
                            notDataView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the share helper created in initData.
        if (wx != null) {
            wx.close();
        }
    }
}
