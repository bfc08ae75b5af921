/*
 * Supplies the views for a list whose rows each open a web page. Rows are inflated from a
 * reading-item layout and share one click listener. That listener takes the
 * TodayReadResponse.ListBean stored as the row tag and starts WebInfoActivity with its id, title,
 * image and URL. The list has a header layout and no section headers.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.Presenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.entitys.TodayReadResponse;
import com.obrera.xiaorizi.ui.holder.FindStoreMoreListViewHolder;

public class FindStoreMoreListFragmentUI extends BaseListUI<FindStoreMoreListViewHolder,Presenter>{
    public static final String TAG = "FindStoreMoreListFragmentUI";
    /**
     * Relies on each row's tag being a ListBean set outside this class; a different tag type
     * throws ClassCastException.
     */
    View.OnClickListener things=new View.OnClickListener() {

        public void onClick(View v) {
            TodayReadResponse.ListBean cl = (TodayReadResponse.ListBean) v.getTag();
            Intent intent = new Intent();
            intent.setClass(mContext, WebInfoActivity.class);
            // The id is turned into a string by concatenation, so an id of 7 is sent as "7".
            intent.putExtra("id",""+cl.getId());
            intent.putExtra("title", cl.getTitle());
            intent.putExtra("img", cl.getImg());
            intent.putExtra("url", cl.getUrl());
            // The same URL is sent as both the page to load and the share address.
            intent.putExtra("shareurl", cl.getUrl());
            mContext.startActivity(intent);

        }

    };

    public FindStoreMoreListFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public FindStoreMoreListViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_dayread, parent, false);
        view.setOnClickListener(things);
        return new FindStoreMoreListViewHolder(view, true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        // Returning null means this list shows no section headers.
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head, null);
    }

    @Override
    public FindStoreMoreListViewHolder getEmptyViewHolder(View view, int type) {
        // Empty-state holders are built with false and the given type, where rows use true.
        return new FindStoreMoreListViewHolder(view, false, type);
    }
}
