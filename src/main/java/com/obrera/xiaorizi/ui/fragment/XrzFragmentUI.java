/*
 * Supplies the views and view holders that the shared list base class asks for: a content layout
 * with its action bar hidden, a header layout, plain list rows, section headers and an empty-state
 * holder. Rows and the empty-state holder receive the presenter's click listener, so taps are
 * handled by the presenter and not here.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.holder.FindStoreFragmentListItemViewHoder;
import com.obrera.xiaorizi.ui.holder.FindStoreListSectionHeaserViewHolder;
import com.obrera.xiaorizi.ui.holder.XrzFragmentHeaderViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

public class XrzFragmentUI extends BaseListUI<FindStoreFragmentListItemViewHoder, ClickPresenter> {

    public XrzFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);

    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.actionbar_list_ui, null);
    }

    @Override
    public void findViews() {
        super.findViews();
        CActionBar bar = (CActionBar) findViewById(R.id.layout_action_bar);
        bar.setVisibility(View.GONE);
    }


    @Override
    public FindStoreFragmentListItemViewHoder getItemViewHolder(ViewGroup parent) {

        // The row is inflated against parent without being attached, so it gets the list's layout
        // params, and the click listener goes on the whole row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_finshopsec, parent, false);
        view.setOnClickListener(mPresenter.getClickListener());
        return new FindStoreFragmentListItemViewHoder(view, true);
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_xrzheader, mListview, false);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xrzsectionheader, parent, false);
        return new FindStoreListSectionHeaserViewHolder(view, true);
    }

    @Override
    public XrzFragmentHeaderViewHolder getEmptyViewHolder(View parent, int emptyStatus) {
        return new XrzFragmentHeaderViewHolder(parent, false, emptyStatus, mPresenter.getClickListener());
    }
}
