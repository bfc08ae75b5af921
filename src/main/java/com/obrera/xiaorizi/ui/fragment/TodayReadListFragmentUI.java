/*
 * Builds the rows of a daily reading list and opens a web page for a tapped row. Rows come from
 * listitem_dayread and all share the listener things. That listener reads a
 * TodayReadResponse.ListBean from the row's tag and starts WebInfoActivity with its fields. There
 * is no section header holder, and activity_head is used as the list header.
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
import com.obrera.xiaorizi.ui.holder.TodayReadListItemViewHolder;

public class TodayReadListFragmentUI extends  BaseListUI<TodayReadListItemViewHolder,Presenter> {
    public static final String TAG = "TodayReadListFragmentUI";
    public TodayReadListFragmentUI(Presenter mContext,ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public TodayReadListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.listitem_dayread,parent,false);
        view.setOnClickListener(things);
        return new TodayReadListItemViewHolder(view,true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head,null);
    }

    @Override
    public TodayReadListItemViewHolder getEmptyViewHolder(View view,int type) {
        return new TodayReadListItemViewHolder(view,false,type);
    }

    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag has to hold a TodayReadResponse.ListBean for this cast.
            TodayReadResponse.ListBean bean= (TodayReadResponse.ListBean) v.getTag();
            Intent intent;
            intent=new Intent();
            intent.setClass(mContext,WebInfoActivity.class);
            // The id is sent as a string by joining it to an empty string, so an id of 42 becomes
            // "42".
            intent.putExtra("id",""+bean.getId());
            intent.putExtra("title",bean.getTitle());
            intent.putExtra("img",bean.getImg());
            intent.putExtra("url",bean.getUrl());
            // The bean's url is sent under both the url and shareurl keys.
            intent.putExtra("shareurl",bean.getUrl());
            mContext.startActivity(intent);
        }
    };
}
