/*
 * Shows the user's "want to go" shop list, fetched a page at a time with the page number sent as a
 * string. Tapping a row stores its index in pos and opens ShopDetailActivity for a result. When
 * that activity comes back with RESULT_OK and "iscancel" set, the row at pos is removed. The pos
 * field is the only link between the tap and the result, so a second tap before the result arrives
 * replaces it.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.WantGoListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.WannaGoList;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 想去列表
 */
public class WannaGoFragment extends BaseListFragment<WantGoListAdapter, WannaGoList.ListBean> {
    private WannaGoList mWannaGoList;
    /**
     * Index of the last tapped row, read back in onActivityResult.
     */
    private int pos;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos = position;
        WannaGoList.ListBean info=mDatas.get(position);
        Intent intent = new Intent();
        intent.putExtra("shop_id", "" + info.getId());
        intent.setClass(getActivity(), ShopDetailActivity.class);
        startAnimationActivityForResult(intent, 101);
    }
    @Override
    protected WantGoListAdapter getAdapter() {
        return new WantGoListAdapter(getActivity(), mDatas);
    }
    @Override
    protected void doRequest() {
        AppContext.getApi().getWanngoList(mPage+"",new JsonCallback<WannaGoList>(WannaGoList.class) {
            @Override
            public void onSuccess(WannaGoList o, Call call, Response response) {
                mWannaGoList = o;
                // Items are added only when code is 1 and the list is non-empty; any other answer
                // passes 0 to checkAdapterLoadMoreStatus and leaves mDatas as it was.
                if (1 == mWannaGoList.getCode() && mWannaGoList.getList().size() > 0) {
                    checkAdapterLoadMoreStatus(mPage+1, mWannaGoList.getList().size());
                    mDatas.addAll(mWannaGoList.getList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    checkAdapterLoadMoreStatus(0);
                }
            }

            @Override
            public void onAfter(@Nullable WannaGoList wannaGoList, @Nullable Exception e) {
                super.onAfter(wannaGoList, e);
                closeRefreshing();
            }
        });
    }
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Matches the request code used in onItemClick.
            if (requestCode == 101) {
                boolean isCancle = data.getBooleanExtra("iscancel", false);
                if (isCancle) {
                    // Removes by index, so the list must not have changed order since the tap.
                    mDatas.remove(pos);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
