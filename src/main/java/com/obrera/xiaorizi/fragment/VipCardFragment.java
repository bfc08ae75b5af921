/*
 * Lists shops for one city, page by page, with optional area and tag filters held in cbdId and
 * tagId. doRequest and reload both send getVipShopList through one lazily built JsonCallback. That
 * callback appends each non-empty page to mDatas and hands the server's next-page value to
 * checkAdapterLoadMoreStatus. reload replaces the filters and restarts at page 1, and tapping a
 * row opens ShopDetailActivity with a shared-element transition from its header image.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.VipListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.VipIntroResponse;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查看vipcard
 */
public class VipCardFragment extends BaseListFragment<VipListAdapter, VipIntroResponse.ShopsBean.CurrentObjectsBean> {
    /**
     * Built on first use by doRequest or reload and then reused for every request, so both paths
     * update the list the same way.
     */
    private JsonCallback mJsonCallback;
    /**
     * Last response received; overwritten on each success.
     */
    private VipIntroResponse mVipShopListResponse;
    private String mCityName;
    /**
     * Filters sent with every request; empty strings until reload sets them.
     */
    private String cbdId = "";
    private String tagId = "";

    public VipCardFragment() {
    }

    /**
     * The city goes into the field and the arguments, so a recreated fragment can read it back.
     */
    public static VipCardFragment getInstance(String city) {
        VipCardFragment vcf = new VipCardFragment();
        Bundle args = new Bundle();
        args.putString("city", city);
        vcf.setArguments(args);
        vcf.mCityName = city;
        return vcf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment reads its city back from the arguments.
        if (mCityName == null && getArguments() != null) {
            mCityName = getArguments().getString("city");
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    @Override
    protected VipListAdapter getAdapter() {
        return new VipListAdapter(getContext(), mDatas);
    }

    @Override
    protected void doRequest() {
        setMsg("没有发现福利小店哦~");
        if (mJsonCallback == null) {
            mJsonCallback = getJsonCallback();
        }

        // Sends the current mPage along with the stored city and filters.
        AppContext.getApi().getVipShopList(mCityName, cbdId, tagId, mPage, mJsonCallback);
    }

    private synchronized JsonCallback getJsonCallback() {
        return new JsonCallback<VipIntroResponse>(VipIntroResponse.class) {
            @Override
            public void onSuccess(VipIntroResponse vipShopListResponse, Call call, Response response) {
                mVipShopListResponse = vipShopListResponse;
                // A page counts as data only when shops, its current_objects list and at least one
                // item are all present; otherwise 0 goes to checkAdapterLoadMoreStatus in place of
                // a next-page value.
                if (mVipShopListResponse.getShops() != null && mVipShopListResponse.getShops().getCurrent_objects() != null && mVipShopListResponse.getShops().getCurrent_objects().size() > 0) {
                    checkAdapterLoadMoreStatus(mVipShopListResponse.getShops().getNextpage());
                    mDatas.addAll(mVipShopListResponse.getShops().getCurrent_objects());
                } else {
                    checkAdapterLoadMoreStatus(0);
                }
                // Runs on both branches, so the adapter refreshes even when nothing was added.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable VipIntroResponse vipShopListResponse, @Nullable Exception e) {
                super.onAfter(vipShopListResponse, e);
                closeRefreshing();
            }
        };

    }


    public void reload(String cbd, String tag_id) {
        cbdId = cbd;
        tagId = tag_id;
        if (mJsonCallback == null) {
            mJsonCallback = getJsonCallback();
        }
        // The page is reset before the request, and the results come back through the shared
        // callback, which appends them to mDatas.
        mPage = 1;
        AppContext.getApi().getVipShopList(mCityName, cbd, tag_id, mPage, mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Id and image are sent as strings built by concatenation with an empty string, so a null
        // value arrives as the text "null".
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        intent.setClass(getActivity(), ShopDetailActivity.class);
        EasyTransitionOptions options =
                EasyTransitionOptions.makeTransitionOptions(getActivity(),
                        view.findViewById(R.id.header_img));
        // Started for a result under request code 101, animating from the row's header_img view.
        EasyTransition.startActivityForResult(intent, 101, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on ll_zan do nothing; any other view id that reaches this listener closes the
            // activity through finishAnimationActivity.
            case R.id.ll_zan:
                break;

            default:
                finishAnimationActivity();
                break;
        }
    }
}
