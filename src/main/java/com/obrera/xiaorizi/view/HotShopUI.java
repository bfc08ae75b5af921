/*
 * Binds the hot-shop layout's back and share icons, shop and type texts, select icon, action bar,
 * list and pull-to-refresh container into public fields for other code to drive. Nothing beyond
 * the lookups is configured here.
 */
package com.obrera.xiaorizi.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;

public class HotShopUI extends AppDelegate {
    public RecyclerView recyclerView;
    public PullRefreshLayout mRecyclerRefreshLayout;
    public ImageView ivBack;
    public ImageView ivShare;
    public TextView tv_shop;
    public RelativeLayout rlBar;
    public ImageView iv_select;
    public TextView tv_select;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_hotshop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ivBack = get(R.id.iv_left_back);
        ivShare = get(R.id.iv_share);
        tv_shop = get(R.id.tv_shop);
        // tv_select is bound to the tv_type id, not to an id of its own name.
        tv_select = get(R.id.tv_type);
        iv_select = get(R.id.iv_select);
        rlBar = get(R.id.action_bar);

        recyclerView = get(R.id.recyclerView);
        mRecyclerRefreshLayout = get(R.id.refreshlayout);

    }
}
