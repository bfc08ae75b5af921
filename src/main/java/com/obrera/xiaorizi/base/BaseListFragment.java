package com.obrera.xiaorizi.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.mvp.base.PullListDelegate;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged pull-to-refresh list. doRequest loads page mPage; its callback calls
 * checkAdapterLoadMoreStatus before appending to mDatas, and closeRefreshing when done.
 */
public abstract class BaseListFragment<A extends BaseQuickAdapter, T> extends BaseFragment<PullListDelegate>
        implements PullRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final int PAGE_SIZE = 10;

    protected List<T> mDatas = new ArrayList<>();
    protected A mAdapter;
    protected int mPage = 1;
    protected RecyclerView mRecyclerView;
    protected PullRefreshLayout mRecyclerRefreshLayout;
    private String mMsg;
    private TextView mEmptyView;
    private int mNextPage = -1;

    @Override
    protected Class<PullListDelegate> getDelegateClass() {
        return PullListDelegate.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchData();
    }

    public void fetchData() {
        mRecyclerView = mViewDelegate.mRecyclerView;
        mRecyclerRefreshLayout = mViewDelegate.mRecyclerRefreshLayout;
        mRecyclerRefreshLayout.setOnRefreshListener(this);
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = null;
        addHeadView();
        // posted so that subclasses finish onActivityCreated before the first page is requested
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    onRefresh();
                }
            }
        });
    }

    protected abstract A getAdapter();

    protected abstract void doRequest();

    protected void addHeadView() {
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        doRequest();
    }

    @Override
    public void onLoadMoreRequested() {
        mPage++;
        doRequest();
    }

    /** nextPage 0 means the server has no further page. Page 1 replaces the old rows; the state is applied in closeRefreshing. */
    protected void checkAdapterLoadMoreStatus(int nextPage) {
        if (mPage == 1) {
            mDatas.clear();
        }
        mNextPage = Math.max(nextPage, 0);
    }

    protected void checkAdapterLoadMoreStatus(int nextPage, int size) {
        checkAdapterLoadMoreStatus(size < PAGE_SIZE ? 0 : nextPage);
    }

    /**
     * Pull-to-refresh works only while the list may refresh, e.g. while a collapsing header is open.
     */
    public void isCanRefresh(boolean canRefresh) {
        mRecyclerRefreshLayout.setCanRefresh(canRefresh);
    }

    public void closeRefreshing() {
        mRecyclerRefreshLayout.setRefreshing(false);
        // the adapter keeps a load-more state only while it has rows, so it is set after they were added
        if (mNextPage > 0) {
            mAdapter.loadMoreComplete();
        } else if (mNextPage == 0) {
            mAdapter.loadMoreEnd();
        }
        mNextPage = -1;
        if (mEmptyView == null && mDatas.isEmpty() && (mMsg != null || mAdapter.getHeaderLayoutCount() == 0)) {
            mEmptyView = new TextView(mRecyclerView.getContext());
            mEmptyView.setGravity(Gravity.CENTER);
            int pad = (int) (40 * mRecyclerView.getResources().getDisplayMetrics().density);
            mEmptyView.setPadding(pad, pad, pad, pad);
            mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mEmptyView.setText(mMsg == null ? "暂无数据" : mMsg);
            mAdapter.setHeaderAndEmpty(true);
            mAdapter.setEmptyView(mEmptyView);
        }
    }

    /** Text of the view shown when the list is empty. */
    protected void setMsg(String msg) {
        mMsg = msg;
        if (mEmptyView != null) {
            mEmptyView.setText(msg);
        }
    }
}
