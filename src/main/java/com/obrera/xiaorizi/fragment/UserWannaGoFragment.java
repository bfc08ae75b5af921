/*
 * Shows a paged list of the places a user wants to go, fetched for the user_id in the host
 * activity's intent. Each successful page is appended to mDatas and reported to the base class's
 * load-more check. Tapping a row opens the shop detail screen with a shared-image transition.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.UserWannaGoAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.UserWannaGoList;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class UserWannaGoFragment extends BaseListFragment<UserWannaGoAdapter, UserWannaGoList.ListBean> {

    @Override
    protected UserWannaGoAdapter getAdapter() {
        return new UserWannaGoAdapter(mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void doRequest() {
        // Concatenating with an empty string turns an absent user_id extra into the text "null"
        // instead of a null reference.
        String mUserId = "" + getActivity().getIntent().getStringExtra("user_id");

        // mPage is the inherited page counter; the two -1 arguments are fixed for this list.
        AppContext.getApi().getUserDynamic(mUserId, -1, -1, mPage, new JsonCallback(UserWannaGoList.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                UserWannaGoList data = (UserWannaGoList) o;
                // A page with rows passes the next page number and row count to the load-more
                // check and appends the rows; a null reply, a code other than 1, or an empty list
                // calls the check with 0.
                if (data != null && data.getCode() == 1 && data.getList().size() > 0) {
                    checkAdapterLoadMoreStatus(mPage + 1, data.getList().size());
                    mDatas.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    checkAdapterLoadMoreStatus(0);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
        // root_id, not an item id, is sent as shop_id, and the row's image is passed for the
        // shared header transition.
        intent.putExtra("shop_id", "" + mDatas.get(position).getRoot_id());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        EasyTransitionOptions options = EasyTransitionOptions.
                makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
        EasyTransition.startActivity(intent, options);
    }
}
