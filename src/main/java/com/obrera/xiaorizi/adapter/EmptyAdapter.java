/*
 * Shows one item_empty layout per string in the list. Because convert binds nothing, the strings
 * only set how many blank rows appear.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 空的适配器
 */
public class EmptyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    public EmptyAdapter(Context context, List<String> mDatas) {
        super(R.layout.item_empty, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String item, int pos) {

    }


}
