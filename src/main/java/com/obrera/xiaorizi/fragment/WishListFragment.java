/*
 * Lists the user's wishes page by page. The first doRequest builds one JsonCallback and keeps it
 * in mJsonCallback, so later pages and refreshes reuse it. That callback appends each non-empty
 * page with code 1 to mDatas and ends each request by closing the refresh indicator in onAfter.
 * Tapping a row opens WishDetailActivity with the whole item and its id.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.WishDetailActivity;
import com.obrera.xiaorizi.adapter.WishListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.EventInfo;
import com.obrera.xiaorizi.entitys.WishResponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 心愿列表
 */
public class WishListFragment extends BaseListFragment<WishListAdapter, EventInfo.DataBean> {
    /**
     * Null until the first doRequest; after that, shared by all requests of this fragment.
     */
    private JsonCallback mJsonCallback;
    private WishResponse mWishResponse;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }


    @Override
    public void doRequest() {
        if (mJsonCallback == null)
            mJsonCallback = new JsonCallback<WishResponse>(WishResponse.class) {
                @Override
                public void onSuccess(WishResponse wishResponse, Call call, Response response) {
                    // A null response clears mWishResponse.
                    mWishResponse = wishResponse;
                    // Items are taken only when the response exists, its code is 1 and its list is
                    // non-empty; otherwise 0 goes to checkAdapterLoadMoreStatus and mDatas is left
                    // unchanged.
                    if ((mWishResponse != null && 1 == mWishResponse.getCode()) && (mWishResponse.getList() != null && mWishResponse.getList().size() > 0)) {
                        // Passes the next page number together with the number of items this page
                        // held.
                        checkAdapterLoadMoreStatus(mPage + 1, mWishResponse.getList().size());
                        mDatas.addAll(mWishResponse.getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        checkAdapterLoadMoreStatus(0);
                    }
                }

                @Override
                public void onAfter(@Nullable WishResponse wishResponse, @Nullable Exception e) {
                    super.onAfter(wishResponse, e);
                    closeRefreshing();
                }
            };
        // Sends the current mPage, and the response goes to the shared callback built above.
        AppContext.getApi().getWishList(mPage, mJsonCallback);
    }

    @Override
    protected WishListAdapter getAdapter() {
        return new WishListAdapter(getActivity(), mDatas);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A fresh intent, so only the extras below go along and the host activity's own intent is
        // left untouched.
        Intent intent = new Intent();
        intent.putExtra("wish", (Serializable) mDatas.get(position));
        intent.putExtra("rood_id", mDatas.get(position).getId());
        intent.setClass(getActivity(), WishDetailActivity.class);
        startAnimationActivity(intent);

    }

}
