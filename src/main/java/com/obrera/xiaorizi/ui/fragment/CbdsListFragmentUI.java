/*
 * Supplies the views for a list whose rows open an article. Each row is inflated from a simple
 * item layout and given one shared click listener. That listener reads the ArticleBean stored as
 * the row's tag and starts ArticleActivity with it. The list has a header layout but no section
 * headers.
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
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.ui.holder.CbdsListitemViewHolder;

public class CbdsListFragmentUI extends BaseListUI<CbdsListitemViewHolder,Presenter>{
    public static final String TAG = "CbdsListFragmentUI";
    /**
     * One instance serves every row; it relies on each row's tag being an ArticleBean set outside
     * this class, and any other tag type throws ClassCastException.
     */
    View.OnClickListener things=new View.OnClickListener() {

        public void onClick(View v) {
            ArticleBean cl = (ArticleBean) v.getTag();
            Intent intent = new Intent();
            intent.setClass(mContext, ArticleActivity.class);
            intent.putExtra("item", cl);
            mContext.startActivity(intent);

        }

    };

    public CbdsListFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    @Override
    public CbdsListitemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_itemsimple, parent, false);
        view.setOnClickListener(things);
        // Item holders are built with true, while empty-state holders below are built with false
        // plus a type.
        return new CbdsListitemViewHolder(view, true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        // Returning null supplies no section header holder for this list.
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head, null);
    }

    @Override
    public CbdsListitemViewHolder getEmptyViewHolder(View view, int type) {
        return new CbdsListitemViewHolder(view, false, type);
    }
}
