/*
 * Shows the featured album list for one category id, taken from the "cid" argument. The list loads
 * in one request, and load-more is switched off. When the reply has code 1 and a non-empty list,
 * the items are appended and the adapter refreshed. Tapping an item opens AlbumDetailActivity with
 * that item as the "info" extra. The title bar shows a centered title and a back button that
 * closes the screen with its animation.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.AlbumDetailActivity;
import com.obrera.xiaorizi.adapter.AlbumListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.AlbumList;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 精选专题列表
 */
public class AlbumListFragment extends BaseListFragment<AlbumListAdapter, AlbumList.ListBean> {


    /**
     * The default "101" is replaced in onCreate by the "cid" argument. If the arguments hold no
     * "cid", Bundle.getString returns null.
     */
    String cid = "101";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getArguments().getString("cid");
    }

    @Override
    public void fetchData() {
        super.fetchData();
    }

    @Override
    protected AlbumListAdapter getAdapter() {
        return new AlbumListAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }


    @Override
    protected void doRequest() {
        // A single request with no page parameter. Every call to doRequest appends the reply's
        // items to mDatas again.
        AppContext.getApi().getAlbumList(cid, new JsonCallback<AlbumList>(AlbumList.class) {
            @Override
            public void onSuccess(AlbumList data, Call call, Response response) {
                // Code 1 with at least one item fills the list. Anything else leaves it as it was.
                if (data.getCode() == 1 && data.getList().size() != 0) {
                    mDatas.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter(@Nullable AlbumList albumList, @Nullable Exception e) {
                super.onAfter(albumList, e);
                closeRefreshing();
                // Load-more is disabled in onAfter, after both success and failure, because the
                // list always comes whole.
                mAdapter.setEnableLoadMore(false);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent i = new Intent(getActivity(), AlbumDetailActivity.class);
        i.putExtra("info", mDatas.get(position));
        startAnimationActivity(i);
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("精选专题");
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
