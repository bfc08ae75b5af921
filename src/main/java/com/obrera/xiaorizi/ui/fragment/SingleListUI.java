/*
 * Supplies the view holders for a plain list: swipeable rows from baselist_ui_item_swipeable,
 * sticky section headers from baselist_ui_stick_header_item, and empty-state holders built from a
 * given view with its type. It sets no click listeners of its own.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.Presenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.holder.SingleListHeaserViewHolder;
import com.obrera.xiaorizi.ui.holder.SingleListItemViewHolder;

public class SingleListUI extends BaseListUI<SingleListItemViewHolder,Presenter> {
    public static final String TAG = "SinglerListFragment";

    public SingleListUI(Presenter mContext,ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public SingleListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.baselist_ui_item_swipeable,parent,false);
        return new SingleListItemViewHolder(view,true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.baselist_ui_stick_header_item,parent,false);
        return new SingleListHeaserViewHolder(view,true);
    }

    @Override
    public SingleListItemViewHolder getEmptyViewHolder(View parent,int type) {
        // Empty-state holders reuse the row holder class, built with false and the given type
        // instead of an inflated row.
        return new SingleListItemViewHolder(parent,false,type);
    }




}
