/*
 * Supplies the views for a sectioned list screen that carries its own action bar inside the
 * content layout. findViews lets the base class bind the list first, then titles the action bar
 * and adds a back button. Item rows, the empty-state holder and the back button all report taps to
 * the presenter's single click listener, so the presenter must tell them apart by view. A separate
 * listener opens FindStoreMoreActivity.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.FindStoreMoreActivity;
import com.obrera.xiaorizi.ui.holder.FindStoreFragmentHeaderViewHoder;
import com.obrera.xiaorizi.ui.holder.FindStoreFragmentListItemViewHoder;
import com.obrera.xiaorizi.ui.holder.FindStoreListSectionHeaserViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

public class FindStoreFragmentUI extends BaseListUI<FindStoreFragmentListItemViewHoder,ClickPresenter>{


    public FindStoreFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.actionbar_list_ui, null);
    }

    @Override
    public void findViews() {
        // The base class binds its views before this method looks up the action bar in the same
        // layout.
        super.findViews();
        CActionBar actionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        actionBar.setCenterTitle("发现");
        actionBar.setLeftBackButton("", mPresenter.getClickListener());
    }

    @Override
    public FindStoreFragmentListItemViewHoder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_finshopsec, parent, false);
        // Rows have no listener of their own here; every tap goes to the presenter's shared
        // listener.
        view.setOnClickListener(mPresenter.getClickListener());
        return new FindStoreFragmentListItemViewHoder(view, true);
    }

    @Override
    public View getHeaderLayout() {
        // Inflating with mListview as parent and attachToRoot false gives the header the list's
        // layout params without adding it to the list.
        return LayoutInflater.from(mContext).inflate(R.layout.listitem_findshop1, mListview, false);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.findstore_list_ui_sectionheader_item, parent, false);
        // Section headers get their own holder type and layout, built with the true flag like item
        // rows.
        return new FindStoreListSectionHeaserViewHolder(view, true);
    }

    @Override
    public FindStoreFragmentHeaderViewHoder getEmptyViewHolder(View parent, int type) {
        // The empty-state holder also gets the presenter's listener, so its taps reach the same
        // handler as rows and the back button.
        return new FindStoreFragmentHeaderViewHoder(parent, false, type, mPresenter.getClickListener());
    }

    View.OnClickListener moreclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, FindStoreMoreActivity.class);
            mContext.startActivity(intent);
        }
    };
}
