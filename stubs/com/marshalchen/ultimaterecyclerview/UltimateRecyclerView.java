// Stand-in for the outside com.marshalchen.ultimaterecyclerview library (not served): pull-to-refresh RecyclerView with load-more and an empty view.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyView;
    private UltimateViewAdapter mAdapter;
    private OnLoadMoreListener mLoadMoreListener;
    /** Set when loadMore fired; cleared when the adapter reports new data. */
    private boolean mLoading;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无数据");
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (mLoading || mLoadMoreListener == null || mAdapter == null || !mAdapter.loadMoreOn || lm == null
                || lm.getChildCount() == 0 || mAdapter.getAdapterItemCount() == 0) return;
        int last = lm.getPosition(lm.getChildAt(lm.getChildCount() - 1));
        if (last >= mAdapter.getItemCount() - 1) {
            mLoading = true;
            mLoadMoreListener.loadMore(mAdapter.getAdapterItemCount(), last);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        mAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mLoading = false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void enableLoadmore() {
        setLoadMore(true);
    }

    public void reenableLoadmore() {
        setLoadMore(true);
    }

    public void disableLoadmore() {
        setLoadMore(false);
    }

    private void setLoadMore(boolean on) {
        if (mAdapter != null && mAdapter.loadMoreOn != on) {
            mAdapter.loadMoreOn = on;
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Puts the view at adapter position 0; the adapter is re-attached so no holder of an older header is reused. */
    public void setNormalHeader(View view) {
        mAdapter.customHeaderView = view;
        mRecyclerView.setAdapter(mAdapter);
    }

    public void showEmptyView() {
        mEmptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(GONE);
    }
}
