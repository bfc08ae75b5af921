/*
 * Lists the user's favorite events. Rows inflate listitem_fun, and tapping a row opens
 * EventArticleActivity for the favorite stored in that row's tag. It supplies no section header
 * holder, the header is the plain activity_head layout, and empty states use the same holder class
 * with the flag false.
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
import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.MyFavShopResponse;
import com.obrera.xiaorizi.ui.holder.MyFavFunListItemViewHolder;

public class MyFavFunFragmentUI extends BaseListUI<MyFavFunListItemViewHolder,Presenter> {
    public static final String TAG="MyFavFunFragmentUI";
    public MyFavFunFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public MyFavFunListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.listitem_fun,parent,false);
        // All rows share one listener, which reads a MyFavShopResponse.ListBean from the tapped
        // row's tag.
        view.setOnClickListener(things);
        return new MyFavFunListItemViewHolder(view,true);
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
    public MyFavFunListItemViewHolder getEmptyViewHolder(View view,int type) {
        return new MyFavFunListItemViewHolder(view,false,type);
    }

    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MyFavShopResponse.ListBean listBean = (MyFavShopResponse.ListBean)v.getTag();
            // The favorite entry carries a root id, so a new EventArticleBean is built with only
            // that id set. The extra "article_flag", whose value is its own name, goes along with
            // it. After the launch, overridePendingTransition sets the init_in/init_out animation,
            // and this cast requires mContext to be an Activity.
            EventArticleBean articlebean=new EventArticleBean();
            articlebean.setId(listBean.getRoot_id());
            Intent intent = new Intent(MyFavFunFragmentUI.this.mContext,EventArticleActivity.class);
            intent.putExtra("item",articlebean);
            intent.putExtra("article_flag","article_flag");
            MyFavFunFragmentUI.this.mContext.startActivity(intent);
            ((Activity)MyFavFunFragmentUI.this.mContext).overridePendingTransition(R.anim.init_in,R.anim.init_out);
        }
    };

}
