/*
 * Lists the user's shares. Rows are inflated from listitem_myshare without a click listener here,
 * so these rows open nothing when tapped. It supplies no section header holder, the header is the
 * plain activity_head layout, and empty states use the same holder class with the flag false.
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
import com.obrera.xiaorizi.ui.holder.MyShareListitemViewHolder;

public class MyShareListFragmentUI extends BaseListUI<MyShareListitemViewHolder,Presenter> {
    public static final String TAG="MyShareListFragmentUI";

    public MyShareListFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public MyShareListitemViewHolder getItemViewHolder(ViewGroup parent) {
        // Inflating with the parent and false gives the row the parent's layout params but leaves
        // attaching it to the list.
        View view =  LayoutInflater.from(mContext).inflate(R.layout.listitem_myshare,parent,false);
        return new MyShareListitemViewHolder(view,true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head,null);
    }
    public MyShareListitemViewHolder getEmptyViewHolder(View view,int type) {
        // The empty-state holder passes the flag false and the view type, while item holders pass
        // true.
        return new MyShareListitemViewHolder(view,false,type);
    }

}
