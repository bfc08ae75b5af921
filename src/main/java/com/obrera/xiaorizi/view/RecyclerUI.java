/*
 * Delegate for a screen holding a single RecyclerView. initWidget looks the list up after the base
 * setup, so recyclerView is usable once it returns.
 */
package com.obrera.xiaorizi.view;

import android.support.v7.widget.RecyclerView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

/**
 * A screen that is one list.
 */
public class RecyclerUI extends AppDelegate {
    public RecyclerView recyclerView;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_recycler;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = get(R.id.recyclerView);
    }
}
