/*
 * Shows the paged list of homestays: each doRequest call fetches page mPage from the API and, when
 * the response has code 1 and at least one item, appends the items to mDatas and refreshes the
 * adapter. Tapping a row opens StayDetailActivity with that stay's id and title.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.StayDetailActivity;
import com.obrera.xiaorizi.adapter.HomeStayListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.HomeStayList;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 精品民宿全部列表
 */

public class HomeStayFragment extends BaseListFragment<HomeStayListAdapter, HomeStayList.ListBean.CurrentObjectsBean> {

    /**
     * Last parsed response. It is written only in onSuccess and read only inside that callback.
     */
    private HomeStayList mList;

    @Override
    protected HomeStayListAdapter getAdapter() {
        return new HomeStayListAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getHomeStayList(mPage, new JsonCallback<HomeStayList>(HomeStayList.class) {
            @Override
            public void onSuccess(HomeStayList list, Call call, Response response) {
                mList = list;
                // A null body, a code other than 1 or an empty item list is ignored, so no rows
                // are added and the load-more state is not touched.
                if (mList != null && 1 == mList.getCode() && mList.getList().getCurrent_objects().size() > 0) {
                    checkAdapterLoadMoreStatus(mList.getList().getNextpage());
                    mDatas.addAll(mList.getList().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter(@Nullable HomeStayList list, @Nullable Exception e) {
                super.onAfter(list, e);
                // Closing the refresh here rather than in onSuccess also covers the responses that
                // onSuccess skips.
                closeRefreshing();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent=new Intent();
        // position indexes mDatas directly, so the adapter's rows must stay in the same order as
        // mDatas.
        intent.putExtra("stay_id",mDatas.get(position).getId());
        intent.putExtra("stay_title",mDatas.get(position).getTitle());
        intent.setClass(getActivity(), StayDetailActivity.class);
        startAnimationActivity(intent);
    }
}
