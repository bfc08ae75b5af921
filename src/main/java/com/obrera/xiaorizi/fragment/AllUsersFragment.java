/*
 * Lists the users who marked a shop as a place they want to go. If the host intent carries a
 * non-empty "user" list, that list is shown as-is and no request is made. Otherwise the users are
 * fetched page by page for the "shop_id" extra through one reused callback. When logged in,
 * tapping a user opens their zone, except for the viewer's own entry, which does nothing. When not
 * logged in, tapping opens the login screen. The list gets 5/10/5 dp padding, and the title bar
 * has a back button.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.UserZoneActivity;
import com.obrera.xiaorizi.adapter.AllUserAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.ShopWantToResponse;
import com.obrera.xiaorizi.entitys.UserItemBean;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.mvp.base.PullListDelegate;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 全部想去的用户
 */
public class AllUsersFragment extends BaseListFragment<AllUserAdapter, UserItemBean> {

    /**
     * Created on the first network request and reused for later pages.
     */
    private JsonCallback mJsonCallback;
    /**
     * The last non-null reply. A null reply leaves it unchanged.
     */
    private ShopWantToResponse mWantToResponse;
    private String mShopId;
    /**
     * An optional list preloaded from the intent extra "user". When it is non-empty, it replaces
     * the network load.
     */
    private List<UserItemBean> mUserItemBeans;

    @Override
    protected AllUserAdapter getAdapter() {
        return new AllUserAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values come from the host activity's intent, not from the fragment's arguments.
        mShopId = getActivity().getIntent().getStringExtra("shop_id");
        mUserItemBeans = (List<UserItemBean>) getActivity().getIntent().getSerializableExtra("user");
    }

    @Override
    protected void doRequest() {

        // The preloaded path closes the refresh indicator, appends the whole list and sets no
        // paging state. Each call to doRequest appends the list again.
        if (mUserItemBeans != null && mUserItemBeans.size() > 0) {
            closeRefreshing();
            mDatas.addAll(mUserItemBeans);
            mAdapter.notifyDataSetChanged();
        } else {
            if(mJsonCallback == null) {
                mJsonCallback = new JsonCallback<ShopWantToResponse>(ShopWantToResponse.class) {
                    @Override
                    public void onSuccess(ShopWantToResponse shopWantToResponse, Call call, Response response) {

                        if (shopWantToResponse != null) {
                            mWantToResponse = shopWantToResponse;
                        }

                        if (mWantToResponse != null && mWantToResponse.getData() != null && mWantToResponse.getData().size() > 0) {
                            // Passes the next page number and the size of this page. For example,
                            // with mPage 3 and 10 users in the reply, it passes 4 and 10.
                            checkAdapterLoadMoreStatus(mPage + 1, mWantToResponse.getData().size());
                            mDatas.addAll(mWantToResponse.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A missing or empty data list passes 0 in place of a next page.
                            checkAdapterLoadMoreStatus(0);
                        }
                    }

                    @Override
                    public void onAfter(@Nullable ShopWantToResponse shopWantToResponse, @Nullable Exception e) {
                        super.onAfter(shopWantToResponse, e);
                        // onAfter runs after both success and failure, so the refresh indicator
                        // always closes.
                        closeRefreshing();
                    }
                };
            }
            // Only the shop id and the page are sent, so the page size is set by the server.
            AppContext.getApi().getShopCollectList(mShopId, mPage, mJsonCallback);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (SharePrefrenUtil.isLogin()) {
            // A tap on the viewer's own entry returns without opening anything.
            if(SharePrefrenUtil.getInfo().getUser_id() == mDatas.get(position).getUser_id()) return;
            Intent chatIntent = new Intent(getActivity(), UserZoneActivity.class);
            // The user id and the sign are passed as strings, while the name and avatar are passed
            // unchanged.
            chatIntent.putExtra("user_id", mDatas.get(position).getUser_id() + "");
            chatIntent.putExtra("sign", mDatas.get(position).getUser__sign() + "");
            chatIntent.putExtra("name", mDatas.get(position).getUser__username());
            chatIntent.putExtra("head_photo", mDatas.get(position).getUser__avatar());
            startAnimationActivity(chatIntent);
        } else {
            Intent i = new Intent();
            i.setClass(getActivity(), LoginActivity.class);
            startAnimationActivity(i);
        }
    }

    @Override
    public void fetchData() {
        // The padding is applied after the base class has built the view. The cast requires
        // mViewDelegate to be a PullListDelegate.
        super.fetchData();
        ((PullListDelegate) mViewDelegate).mRecyclerView.setPadding(DensityUtil.dip2px(getActivity(), 5),
                DensityUtil.dip2px(getActivity(), 10),
                DensityUtil.dip2px(getActivity(), 5),
                0);
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("全部想去的用户");
        // The back button sends its click to onClick, which closes the screen with the animation.
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
        }
    }
}
