/*
 * Shows the paged investment project list. doRequest fetches page mPage and, on code 1, appends
 * the returned objects to mDatas. Tapping a row opens InvestmentActivity with the row's id under
 * the extra "id".
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.InvestmentActivity;
import com.obrera.xiaorizi.adapter.InvestMentListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.investmentLIist;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页 投资列表
 */

public class InvestMentListFragment extends BaseListFragment<InvestMentListAdapter, investmentLIist.InvestprojectdataBean.CurrentObjectsBean> {

    @Override
    protected InvestMentListAdapter getAdapter() {
        return new InvestMentListAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getInvestList(mPage, new JsonCallback<investmentLIist>(investmentLIist.class) {
            @Override
            public void onSuccess(investmentLIist list, Call call, Response response) {

                if (list.getCode() == 1) {
                    // Unlike the other lists, this uses the two-argument overload, passing the
                    // current page and the number of items received instead of a next-page value.
                    checkAdapterLoadMoreStatus(mPage,list.getInvestprojectdata().getCurrent_objects().size());
                    mDatas.addAll(list.getInvestprojectdata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
                }else{
                    // Any code other than 1 passes 0, and nothing is appended.
                    checkAdapterLoadMoreStatus(0);
                }
            }

            @Override
            public void onAfter(@Nullable investmentLIist list, @Nullable Exception e) {
                super.onAfter(list, e);
                // Runs after onSuccess whichever branch it took, so the refresh indicator is
                // closed for both outcomes.
                closeRefreshing();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent=new Intent();
        // Only the id is passed, so the detail screen receives no title.
        intent.putExtra("id",mDatas.get(position).getId());
        intent.setClass(getActivity(), InvestmentActivity.class);
        startAnimationActivity(intent);
    }
}
