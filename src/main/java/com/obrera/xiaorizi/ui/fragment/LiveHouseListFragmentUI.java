/*
 * Lists live-house entries. Each row inflates listitem_jqjx, and tapping a row opens
 * LiveHouseArticleActivity for the bean stored in that row's tag. It supplies no section header
 * holder, the header is the plain activity_head layout, and empty states use the same holder class
 * with the flag false.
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
import com.obrera.xiaorizi.activity.LiveHouseArticleActivity;
import com.obrera.xiaorizi.actor.entitys.LiveHouseBean;
import com.obrera.xiaorizi.ui.holder.LiveHouseViewHolder;

public class LiveHouseListFragmentUI extends BaseListUI<LiveHouseViewHolder,Presenter> {
    public static final String TAG="LiveHouseListFragment";
    public LiveHouseListFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public LiveHouseViewHolder getItemViewHolder(ViewGroup parent) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.listitem_jqjx,parent,false);
        // One listener instance serves every row. It reads the bean from the tapped view's tag, so
        // the holder must have stored a LiveHouseBean there.
        view.setOnClickListener(things);
        return new LiveHouseViewHolder(view,true);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head,null);
    }
    public LiveHouseViewHolder getEmptyViewHolder(View view,int type) {
        return new LiveHouseViewHolder(view,false,type);
    }

    /**
     * Passes the tagged bean as "item" and a fixed list title as "ltitle". If the tag holds
     * another type, the cast throws ClassCastException.
     */
    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, LiveHouseArticleActivity.class);
            intent.putExtra("item",(LiveHouseBean)v.getTag());
            intent.putExtra("ltitle","近期精选");
            mContext.startActivity(intent);
        }
    };

}
