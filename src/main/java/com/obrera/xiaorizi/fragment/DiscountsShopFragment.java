/*
 * Shows discount shops for one tag id in the stored city, without a title bar. doRequest sets the
 * empty-list message and lazily creates a single callback. It then requests page mPage of shops.
 * On success the callback appends current_objects to mDatas and sets the load-more state from the
 * server's next page. In every success case it notifies the adapter, and onAfter closes the
 * refresh indicator. Tapping a shop opens ShopDetailActivity with a shared-element transition from
 * the row's header image.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.VipListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.VipIntroResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class DiscountsShopFragment extends BaseListFragment<VipListAdapter, VipIntroResponse.ShopsBean.CurrentObjectsBean> {
    /**
     * Stays "" unless getInstance sets it. It is passed unchanged as the tag filter of each
     * request.
     */
    public String tagId = "";//标签id
    /**
     * Assigns tagId directly on the new instance rather than through fragment arguments.
     */
    public static DiscountsShopFragment getInstance(String tagId) {
        DiscountsShopFragment fragment = new DiscountsShopFragment();
        fragment.tagId = tagId;
        return fragment;
    }

    @Override
    protected VipListAdapter getAdapter() {
        return new VipListAdapter(getContext(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    private JsonCallback mJsonCallback;//各次请求复用同一个回调
    private VipIntroResponse mVipShopListResponse;

    @Override
    protected void doRequest() {
        setMsg("没有发现福利小店哦~");
        // The callback is built only on the first request, so later pages and refreshes all write
        // through the same instance into mDatas.
        if (mJsonCallback == null){
            mJsonCallback = getJsonCallback();
        }
        // The second query argument is always sent as an empty string; the city comes from stored
        // preferences.
        AppContext.getApi().getVipShopList(SharePrefrenUtil.getCityPinyin(), "", tagId, mPage, mJsonCallback);
    }
    private synchronized JsonCallback getJsonCallback() {
        return new JsonCallback<VipIntroResponse>(VipIntroResponse.class) {
            @Override
            public void onSuccess(VipIntroResponse vipShopListResponse, Call call, Response response) {
                mVipShopListResponse = vipShopListResponse;
                // A missing shops object, a missing list or an empty list all fall through to the
                // else branch.
                if (mVipShopListResponse.getShops() != null && mVipShopListResponse.getShops().getCurrent_objects() != null && mVipShopListResponse.getShops().getCurrent_objects().size() > 0) {
                    // The server supplies the next page number here, unlike the craftsman list,
                    // which computes mPage + 1 itself.
                    checkAdapterLoadMoreStatus(mVipShopListResponse.getShops().getNextpage());
                    mDatas.addAll(mVipShopListResponse.getShops().getCurrent_objects());
                } else {
                    // Passing 0 here marks that there is no next page when nothing came back.
                    checkAdapterLoadMoreStatus(0);
                }
                // Runs on both branches, so the list redraws even when no rows were added.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable VipIntroResponse vipShopListResponse, @Nullable Exception e) {
                super.onAfter(vipShopListResponse, e);
                closeRefreshing();
            }
        };
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        // Concatenation turns the image value into a String extra; a null value would arrive as
        // the text "null".
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        intent.setClass(getActivity(), ShopDetailActivity.class);
        // The header_img view inside the tapped row is the shared element that animates into the
        // detail screen.
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
        EasyTransition.startActivity(intent,options);
    }

}
