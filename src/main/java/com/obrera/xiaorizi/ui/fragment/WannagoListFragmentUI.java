/*
 * Lists wanted places and opens an article screen for the tapped row. Each row gets the things
 * listener. The listener takes the ListBean from the row's tag, wraps only its id in a new
 * ArticleBean and sends that bean as the item extra. No sticky section headers are produced.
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
import com.obrera.xiaorizi.actor.entitys.WannagoListResponse;
import com.obrera.xiaorizi.ui.holder.WannagoListitemViewHolder;

public class WannagoListFragmentUI extends BaseListUI<WannagoListitemViewHolder, Presenter> {

    public static final String TAG = "WannagoListFragmentUI";

    public WannagoListFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext, mOptions);
    }

    View.OnClickListener things = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            WannagoListResponse.ListBean bean = (WannagoListResponse.ListBean) v.getTag();
            // Only the id is set here, so ArticleActivity receives from this screen a bean that
            // carries just that id.
            ArticleBean articleBean = new ArticleBean();
            articleBean.setId(bean.getId());
            Intent intent = new Intent();
            intent.setClass(mContext, ArticleActivity.class);
            // ArticleBean goes through putExtra, so it must be Serializable or Parcelable for this
            // call to compile.
            intent.putExtra("item", articleBean);
            // The flag's value equals its key, so the receiving activity gets the string
            // article_flag under that same name.
            intent.putExtra("article_flag", "article_flag");
            mContext.startActivity(intent);
        }
    };

    @Override
    public WannagoListitemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_itemsimple, parent, false);
        view.setOnClickListener(things);
        return new WannagoListitemViewHolder(view, true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head, null);
    }

    @Override
    public WannagoListitemViewHolder getEmptyViewHolder(View view, int type) {
        return new WannagoListitemViewHolder(view, false ,type);
    }
}
