/*
 * Lists articles. Each row inflates listitem_find, and tapping a row opens WebInfoActivity with
 * fields taken from the MeiwenBean held in that row's tag. It supplies no section header holder,
 * the header is the plain activity_head layout, and empty states use the same holder class with
 * the flag false.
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
import com.obrera.xiaorizi.actor.entitys.MeiwenBean;
import com.obrera.xiaorizi.ui.holder.MeiwenViewHolder;

public class MeiwenFragmentUI extends BaseListUI<MeiwenViewHolder,Presenter> {
    public static final String TAG="LiveHouseListFragment";
    public MeiwenFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public MeiwenViewHolder getItemViewHolder(ViewGroup parent) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.listitem_find,parent,false);
        // All rows share the listener below, which depends on each row's tag having been set to a
        // MeiwenBean by the holder.
        view.setOnClickListener(things);
        return new MeiwenViewHolder(view,true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head,null);
    }
    public MeiwenViewHolder getEmptyViewHolder(View view,int type) {
        return new MeiwenViewHolder(view,false,type);
    }

    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bean comes from the tapped row's tag, not from a list position.
            MeiwenBean bean =(MeiwenBean)v.getTag();
            Intent intent=new Intent(MeiwenFragmentUI.this.mContext,WebInfoActivity.class);
            // The id is passed as a string made by concatenation, so an id of 42 becomes "42". The
            // bean's url is sent both as "url" and as "shareurl".
            intent.putExtra("id",""+bean.getId());
            intent.putExtra("url",bean.getUrl());
            intent.putExtra("title",bean.getTitle());
            intent.putExtra("img",bean.getImg());
            intent.putExtra("shareurl",bean.getUrl());
            MeiwenFragmentUI.this.mContext.startActivity(intent);
        }
    };

}
