/*
 * Lists the user's favorite articles. Rows inflate listitem_find, and tapping a row opens
 * WebInfoActivity using the MyFavShopResponse.ListBean stored in that row's tag. It supplies no
 * section header holder, the header is the plain activity_head layout, and empty states use the
 * same holder class with the flag false.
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
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.entitys.MyFavShopResponse;
import com.obrera.xiaorizi.ui.holder.MyFavArticleListItemViewHolder;

public class MyFavArticleFragmentUI extends BaseListUI<MyFavArticleListItemViewHolder,Presenter> {
    public static final String TAG="MyFavArticleFragmentUI";
    public MyFavArticleFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public MyFavArticleListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.listitem_find,parent,false);
        // All rows share one listener, which depends on the holder storing a ListBean in each
        // row's tag.
        view.setOnClickListener(things);
        return new MyFavArticleListItemViewHolder(view,true);
    }

    @Override
    public void fillData(BaseResponse data) {
        // Only forwards to the base class. No response is kept here.
        super.fillData(data);
    }

    @Override
    public BaseViewHolder getSectionHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public View getHeaderLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_head,null);
    }
    public MyFavArticleListItemViewHolder getEmptyViewHolder(View view,int type) {
        return new MyFavArticleListItemViewHolder(view,false,type);
    }

    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag must hold a MyFavShopResponse.ListBean, or the cast throws.
            MyFavShopResponse.ListBean listBean = (MyFavShopResponse.ListBean)v.getTag();
            Intent intent =new Intent(MyFavArticleFragmentUI.this.mContext,WebInfoActivity.class);
            // The favorite's root id, turned into a string, becomes the article id, for example 7
            // becomes "7". The content field is used as the title, and the url is sent both as
            // "url" and as "shareurl". Right after startActivity, overridePendingTransition
            // replaces the default transition with init_in/init_out, which requires mContext to be
            // an Activity.
            intent.putExtra("id",""+listBean.getRoot_id());
            intent.putExtra("url",listBean.getUrl());
            intent.putExtra("title",listBean.getContent());
            intent.putExtra("img",listBean.getImg());
            intent.putExtra("shareurl",listBean.getUrl());
            MyFavArticleFragmentUI.this.mContext.startActivity(intent);
            ((Activity)MyFavArticleFragmentUI.this.mContext).overridePendingTransition(R.anim.init_in,R.anim.init_out);
        }
    };

}
