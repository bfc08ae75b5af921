/*
 * ListView that adds its own hidden text header and load-more footer and acts as its own scroll
 * listener. setPullLoadEnable adds or removes the footer. Reaching the last row, or tapping the
 * footer, calls onLoadMore at most once until stopLoadMore, and startRefresh calls onRefresh at
 * most once until stopRefresh. A scroll listener set by a caller is kept and forwarded to.
 */
package com.core.controll.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** List with a pull-refresh header line and a load-more footer; reaching the end asks the listener for more. */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private TextView mHeader, mFooter;
    /**
     * mFooterAdded mirrors whether mFooter is attached, so each add or remove happens once.
     * mLoadingMore and mRefreshing block repeat callbacks until the stop methods clear them.
     */
    private boolean mPullLoad, mPullRefresh = true, mLoadingMore, mRefreshing, mFooterAdded;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(View.GONE);
        // Added without data and as not selectable, so it is always the first header and never
        // acts as a row.
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 20, 0, 20);
        mFooter.setText("加载更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // super is called so the list listens to itself; the override below only stores a caller's
        // listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        if (enable) {
            addFooter();
        } else {
            removeFooter();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void addFooter() {
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter);
        }
    }

    public void removeFooter() {
        if (mFooterAdded) {
            mFooterAdded = false;
            removeFooterView(mFooter);
        }
    }

    public void startRefresh() {
        if (mPullRefresh && !mRefreshing && mListener != null) {
            mRefreshing = true;
            mHeader.setText("正在刷新...");
            mHeader.setVisibility(View.VISIBLE);
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        mFooter.setText("加载更多");
    }

    public void setRefreshTime(String time) {
        mHeader.setText("最后更新: " + time);
    }

    private void startLoadMore() {
        // Requires the footer to be shown. A short page removes the footer, so scrolling to the
        // end then does nothing.
        if (mPullLoad && mFooterAdded && !mLoadingMore && mListener != null) {
            mLoadingMore = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Replacing the listener would stop load-more, so the caller's listener is stored and
        // called from this class's callbacks.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // total counts header and footer rows. With first 5, visible 5 and total 10, the last row
        // is on screen and a load is asked for.
        if (total > 0 && first + visible >= total) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, first, visible, total);
        }
    }
}
