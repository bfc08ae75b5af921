/*
 * Shows the items for one tag under an action bar whose title is supplied from outside. Rows use
 * listitem_itemsimple with SearchListItemViewHolder and send their clicks to the presenter, as
 * does the back button.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.holder.SearchListItemViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

/**
 * 标签列表
 */

public class TagListFragmentUI extends BaseListUI<SearchListItemViewHolder,ClickPresenter> {

    CActionBar cActionBar;
    /**
     * Starts empty. setActionBarTitle only stores the value, so the title shows the next time
     * setActoinBar runs, either from findViews or when called again afterwards.
     */
    String title = "";
    public TagListFragmentUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.actionbar_list_ui,null);
    }

    @Override
    public void findViews() {
        super.findViews();
        cActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        // btn_left_back has to exist in actionbar_list_ui; it gets the whiteback background before
        // setActoinBar configures the bar.
        TextView backButton = (TextView) findViewById(R.id.btn_left_back);
        backButton.setBackgroundResource(R.drawable.whiteback);
        setActoinBar();
    }
    public void setActoinBar(){
        if(cActionBar != null) {
            cActionBar.setCenterTitle(title);
            cActionBar.setLeftBackButton("", mPresenter.getClickListener());
        }
    }

    public void setActionBarTitle(String title){
        this.title = title;
    }
    /**
     * 获取子类列表项
     *
     * @param parent
     * @return
     */
    @Override
    public SearchListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_itemsimple,parent,false);
        view.setOnClickListener(mPresenter.getClickListener());
        return new SearchListItemViewHolder(view,true);
    }

    @Override
    public SearchListItemViewHolder getEmptyViewHolder(View view,int type) {
        return new SearchListItemViewHolder(view,false);
    }


}
