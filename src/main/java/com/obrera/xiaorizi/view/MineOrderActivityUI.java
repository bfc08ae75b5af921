/*
 * Binds the order list, tv_nodata text and PullRefreshLayout into public fields, then sets the
 * refresh layout's style.
 */
package com.obrera.xiaorizi.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.EmptyLayout;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

public class MineOrderActivityUI extends AppDelegate {

    public RecyclerView recyclerView;
    public TextView tv;
    public PullRefreshLayout sw;

    EmptyLayout mEmptyLayout;


    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_mine_order;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = get(R.id.recyclerView);
        tv = get(R.id.tv_nodata);
        // sw has to be assigned here before its style is set just below, or that call would hit
        // null.
        sw = get(R.id.refreshlayout);
        // refresh animation style
        sw.setRefreshStyle(5);
    }
}
