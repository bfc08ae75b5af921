/*
 * Shows the user's saved craftspeople as a paged list on top of BaseListFragment, which supplies
 * mPage, mDatas and mAdapter and calls doRequest for each page. Each reply is appended to mDatas
 * and the adapter is refreshed. The refresh indicator is closed whatever the outcome. Tapping a
 * row remembers its index and opens the craftsman's page for a result. If that page reports the
 * entry was un-saved, the remembered row is dropped.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ArtisanActivity;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.adapter.ArtisansAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.Artisansponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户收藏--手艺人收藏列表
 */
public class ArtisansFragment extends BaseListFragment<ArtisansAdapter, Artisansponse.LikedataBean.CurrentObjectsBean> {

    /**
     * Holds the latest page response; a null result clears it, so the check below skips adding
     * rows.
     */
    private Artisansponse mCraftsmanResponse;
    /**
     * Index of the row last tapped. It is set in onItemClick and read back in onActivityResult, so
     * it must still point at the same row when the result returns.
     */
    private int pos;

    @Override
    protected ArtisansAdapter getAdapter() {
        return new ArtisansAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        // The page number is sent as a string built from mPage, and the collection type constant
        // picks the craftsman collection.
        AppContext.getApi().getCollection(BaseActivity.ROOT_TYPE_JIANGREN, mPage + "", new JsonCallback(Artisansponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                mCraftsmanResponse = (Artisansponse) o;
                // Rows are appended only when the reply exists, carries code 1 and has at least
                // one item on this page. Any other reply leaves the list unchanged.
                if (mCraftsmanResponse != null
                        && 1 == mCraftsmanResponse.getCode()
                        && mCraftsmanResponse.getLikedata() != null
                        && mCraftsmanResponse.getLikedata().getCurrent_objects().size() > 0) {
                    // Lets the base class update its load-more state from the next-page value
                    // before the new rows are appended.
                    checkAdapterLoadMoreStatus(mCraftsmanResponse.getLikedata().getNextpage());
                    mDatas.addAll(mCraftsmanResponse.getLikedata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                // onAfter receives either the result or an exception, so closing here ends the
                // refresh spinner on success and on failure alike.
                closeRefreshing();
            }
        });
    }

    @Override
    protected void bindEvenListener() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos = position;
        Intent i = new Intent(getActivity(), ArtisanActivity.class);
        i.putExtra("id", mDatas.get(position).getRoot_id() + "");
        // Request code 102 is the one onActivityResult matches.
        startAnimationActivityForResult(i, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only an OK return from the request started in onItemClick
        // is handled.
        if (resultCode == -1 && requestCode == 102) {
            boolean isCancle = data.getBooleanExtra("iscancel", false);
            if (isCancle) {
                // Removes the row at the index saved when it was tapped. The list shrinks by one
                // without a new request.
                mDatas.remove(pos);
                mAdapter.notifyDataSetChanged();
            }

        }
    }
}
