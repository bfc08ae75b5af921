/*
 * Shows a paged list of the user's collected shops, fetched from the collection API with the shop
 * root type and the current page, and opens a shop's detail screen when a row is tapped. The
 * tapped row index is kept in pos so that onActivityResult can drop that row when the detail
 * screen reports the shop was uncollected. Each usable page is appended to mDatas before the
 * adapter is refreshed, and closeRefreshing runs in onAfter.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.CollectionShopAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CollectionShop;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class GoodShopFragment extends BaseListFragment<CollectionShopAdapter, CollectionShop.LikedataBean.CurrentObjectsBean> {
    /**
     * Index of the last tapped row, read back in onActivityResult to know which row the detail
     * screen was about.
     */
    private int pos;
    private CollectionShop mList;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos=position;
        CollectionShop.LikedataBean.CurrentObjectsBean info = mDatas.get(position);
        Intent intent = new Intent();
        // The root id is turned into a String by concatenation, e.g. 57 becomes "57".
        intent.putExtra("shop_id", info.getRoot_id()+"");
        intent.putExtra("isEasyTransition", false);
        intent.setClass(getActivity(), ShopDetailActivity.class);
        // Request code 101 is the one onActivityResult checks for.
        startAnimationActivityForResult(intent, 101);
    }

    @Override
    protected CollectionShopAdapter getAdapter() {
        return new CollectionShopAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        // The page goes out as a String, so page 3 is sent as "3".
        AppContext.getApi().getCollection(BaseActivity.ROOT_TYPE_SHOP, "" + mPage, new JsonCallback(CollectionShop.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                mList = (CollectionShop) o;
                // A null response, a code other than 1 or an empty page appends nothing and leaves
                // the load-more status as it was.
                if (mList != null && 1 == mList.getCode() && mList.getLikedata().getCurrent_objects().size() > 0) {
                    checkAdapterLoadMoreStatus(mList.getLikedata().getNextpage());
                    mDatas.addAll(mList.getLikedata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 101 is handled; any other reply leaves the list as it
        // is.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            boolean isCancle = data.getBooleanExtra("iscancel", false);
                if (isCancle) {
                    // Removes the row saved in pos by onItemClick; without iscancel the row stays
                    // and the list is just redrawn.
                    mDatas.remove(pos);
                }
            mAdapter.notifyDataSetChanged();
        }
    }

}
