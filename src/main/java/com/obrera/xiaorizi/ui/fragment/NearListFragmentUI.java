/*
 * Builds the rows of a nearby-places list on top of BaseListUI. Each row is inflated from
 * listitem_itemsimple and wrapped in a NearListViewHolder. The one shared listener, things, turns
 * a tapped row into an ArticleActivity launch. That listener reads its data from the row's view
 * tag, so it depends on a NearMapResponse.ListBean being stored there. No section header holder is
 * supplied, and the fixed activity_head layout serves as the list header.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.model.entitys.BaseResponse;
import com.core.presenter.Presenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.NearMapResponse;
import com.obrera.xiaorizi.ui.holder.NearListViewHolder;

public class NearListFragmentUI extends  BaseListUI<NearListViewHolder,Presenter> {
    public static final String TAG = "NearListFragmentUI";
    public NearListFragmentUI(Presenter mContext,ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public NearListViewHolder getItemViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the row gets the parent's layout params without being added to
        // it; every row shares the same listener instance.
        View view= LayoutInflater.from(mContext).inflate(R.layout.listitem_itemsimple,parent,false);
        view.setOnClickListener(things);
        return new NearListViewHolder(view,true);
    }


    @Override
    public void fillData(BaseResponse data) {
        super.fillData(data);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        // Returning null supplies no section header holder for this list.
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head,null);
    }

    @Override
    public NearListViewHolder getEmptyViewHolder(View view,int type) {
        return new NearListViewHolder(view,false,type);
    }

    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold a NearMapResponse.ListBean. Only its id is copied into a fresh
            // ArticleBean, and the second extra uses article_flag as both key and value.
            NearMapResponse.ListBean bean = (NearMapResponse.ListBean) v.getTag();
            ArticleBean articleBean = new ArticleBean();
            articleBean.setId(bean.getId());
            Intent intent = new Intent(mContext,ArticleActivity.class);
            intent.putExtra("item",articleBean);
            intent.putExtra("article_flag","article_flag");
            // The transition call after this casts mContext to Activity, so this UI expects an
            // Activity as its context.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.init_in, R.anim.init_out);
        }
    };
}
