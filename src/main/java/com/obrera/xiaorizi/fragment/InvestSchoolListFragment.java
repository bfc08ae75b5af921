/*
 * Shows the paged list of investment school videos. doRequest fetches page mPage and appends the
 * items to mDatas when the response code is 1. Tapping a row opens VideoPlayActivity with that
 * row's video info and title.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.VideoPlayActivity;
import com.obrera.xiaorizi.adapter.InvestSchoolListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.InvestSchoolResponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页投资学校 视频列表
 */

public class InvestSchoolListFragment extends BaseListFragment<InvestSchoolListAdapter, InvestSchoolResponse.DataBean.CurrentObjectsBean> {
    /**
     * Holds the latest response. Each successful callback replaces it, and it is read only inside
     * that callback.
     */
    private InvestSchoolResponse mInvestSchoolResponse;

    @Override
    protected InvestSchoolListAdapter getAdapter() {
        return new InvestSchoolListAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        // The first argument is always 0 here; only the page number changes between requests.
        AppContext.getApi().getInvestSchoolList(0, mPage, new JsonCallback<InvestSchoolResponse>(InvestSchoolResponse.class) {
            @Override
            public void onSuccess(InvestSchoolResponse investSchoolResponse, Call call, Response response) {
                mInvestSchoolResponse = investSchoolResponse;
                if (mInvestSchoolResponse.getCode() == 1) {
                    // Load-more is driven by the server's next-page value. A code other than 1
                    // passes 0 in the else branch and adds nothing to mDatas.
                    checkAdapterLoadMoreStatus(mInvestSchoolResponse.getData().getNextpage());
                    mDatas.addAll(mInvestSchoolResponse.getData().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
                } else {
                    checkAdapterLoadMoreStatus(0);
                }
            }

            @Override
            public void onAfter(@Nullable InvestSchoolResponse investSchoolResponse, @Nullable Exception e) {
                super.onAfter(investSchoolResponse, e);
                closeRefreshing();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Extras are read by key, so "video_info" and "title" must match the keys
        // VideoPlayActivity reads.
        intent.putExtra("video_info",mDatas.get(position).getVideoinfo());
        intent.putExtra("title",mDatas.get(position).getTitle());
        intent.setClass(getActivity(), VideoPlayActivity.class);
        startAnimationActivity(intent);
    }
}
