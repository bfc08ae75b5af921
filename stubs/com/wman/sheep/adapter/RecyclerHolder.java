// Stand-in for the outside com.wman.sheep library (not served): view holder with chained setters for BaseRecyclerAdapter.
package com.wman.sheep.adapter;

import android.view.View;

import com.wman.sheep.rvadapter.BaseViewHolder;

public class RecyclerHolder extends BaseViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public RecyclerHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }
}
