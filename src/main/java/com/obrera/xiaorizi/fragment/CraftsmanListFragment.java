/*
 * Shows a paged list of craftsmen under a title bar reading "匠人匠心", whose back button closes the
 * screen. doRequest asks the API for page mPage. Each good response is appended to mDatas, which
 * is the same list handed to the adapter in getAdapter. onAfter then closes the refresh indicator.
 * Tapping a row logs an analytics event and opens ArtisanActivity with that craftsman's id.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ArtisanActivity;
import com.obrera.xiaorizi.adapter.CraftsmanListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CraftsmanResponse;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class CraftsmanListFragment extends BaseListFragment<CraftsmanListAdapter, CraftsmanResponse.ListBean> {


    /**
     * Holds the most recent response; every successful request overwrites it.
     */
    private CraftsmanResponse mCraftsmanResponse;

    public static CraftsmanListFragment getInstance() {
        return new CraftsmanListFragment();
    }

    @Override
    protected CraftsmanListAdapter getAdapter() {
        return new CraftsmanListAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getCraftsmanList(mPage, new JsonCallback<CraftsmanResponse>(CraftsmanResponse.class) {

            @Override
            public void onSuccess(CraftsmanResponse craftsmanResponse, Call call, Response response) {
                mCraftsmanResponse = craftsmanResponse;
                // Rows are added only when code is 1 and the list is non-empty. In any other case
                // nothing is appended, the adapter is not notified and checkAdapterLoadMoreStatus
                // is not called.
                if (mCraftsmanResponse != null && 1 == mCraftsmanResponse.getCode() && mCraftsmanResponse.getList() != null && mCraftsmanResponse.getList().size() > 0) {
                    // Passes the next page number and the count just received. For example, 10
                    // items on page 1 pass 2 and 10.
                    checkAdapterLoadMoreStatus(mPage + 1, mCraftsmanResponse.getList().size());
                    // New rows are appended after the earlier pages, so row positions in
                    // onItemClick match the order in which pages were loaded.
                    mDatas.addAll(mCraftsmanResponse.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter(@Nullable CraftsmanResponse craftsmanResponse, @Nullable Exception e) {
                super.onAfter(craftsmanResponse, e);
                closeRefreshing();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("匠人匠心");
        // Registers this fragment as the back button's listener, which is why onClick below
        // finishes the activity.
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UmengUtils.onEvent(getActivity(), "craftsman_detail");
        Intent i = new Intent(getActivity(), ArtisanActivity.class);
        // Concatenating with "" sends the id as a String extra whatever its numeric type.
        i.putExtra("id", "" + mDatas.get(position).getId());
        startAnimationActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Every click routed to this listener finishes the activity, since the back button is the
        // only view that registers it here.
        finishAnimationActivity();
    }
}
