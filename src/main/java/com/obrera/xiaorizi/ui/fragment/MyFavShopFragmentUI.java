/*
 * Lists the user's favorite shops. Rows inflate listitem_itemsimple, and tapping a row opens
 * ArticleActivity for the favorite stored in that row's tag. It supplies no section header holder,
 * the header is the plain activity_head layout, and empty states use the same holder class with
 * the flag false.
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
import com.obrera.xiaorizi.actor.entitys.MyFavShopResponse;
import com.obrera.xiaorizi.ui.holder.MyFavShopListItemViewHolder;

public class MyFavShopFragmentUI extends BaseListUI<MyFavShopListItemViewHolder,Presenter> {
    public static final String TAG="MyFavShopFragmentUI";
    public MyFavShopFragmentUI(Presenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public MyFavShopListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.listitem_itemsimple,parent,false);
        // All rows share one listener, which reads a MyFavShopResponse.ListBean from the tapped
        // row's tag.
        view.setOnClickListener(things);
        return new MyFavShopListItemViewHolder(view,true);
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
    public MyFavShopListItemViewHolder getEmptyViewHolder(View view,int type) {
        return new MyFavShopListItemViewHolder(view,false,type);
    }

    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MyFavShopResponse.ListBean listBean = (MyFavShopResponse.ListBean)v.getTag();
            // A new ArticleBean is built carrying only the favorite's root id as its id, and it is
            // sent as "item" with the "article_flag" extra. After startActivity,
            // overridePendingTransition swaps in the init_in/init_out animation, which requires
            // mContext to be an Activity.
            ArticleBean articlebean =new ArticleBean();
            articlebean.setId(listBean.getRoot_id());
            Intent intent = new Intent(MyFavShopFragmentUI.this.mContext,ArticleActivity.class);
            intent.putExtra("item",articlebean);
            intent.putExtra("article_flag","article_flag");
            MyFavShopFragmentUI.this.mContext.startActivity(intent);
            ((Activity)MyFavShopFragmentUI.this.mContext).overridePendingTransition(R.anim.init_in,R.anim.init_out);
        }
    };

}
