// Stand-in for the outside com.wman.sheep library (not served): a delegate holding a pull-to-refresh RecyclerView list, built in code.
package com.wman.sheep.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.BaseTitleBar;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

public class PullListDelegate extends AppDelegate {
    public PullRefreshLayout mRecyclerRefreshLayout;
    public RecyclerView mRecyclerView;

    @Override
    protected int getRootLayoutId() {
        return 0;
    }

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViews.clear();
        Context context = inflater.getContext();
        RelativeLayout root = new RelativeLayout(context);
        View gradient = new View(context);
        gradient.setId(BaseTitleBar.idOf(context, "view_gradient"));
        root.addView(gradient, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BaseTitleBar bar = new BaseTitleBar(context);
        bar.setId(BaseTitleBar.idOf(context, "include_action_bar"));
        bar.setVisibility(View.GONE);
        root.addView(bar);
        mRecyclerRefreshLayout = new PullRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, bar.getId());
        root.addView(mRecyclerRefreshLayout, lp);
        rootView = root;
    }

    public LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) mRecyclerView.getLayoutManager();
    }
}
