/*
 * Shows an order list under its own action bar. The content layout is actionbar_list_ui, the bar
 * gets the order title and a back button, and each order row is inflated from listitem_order.
 * Clicks on the back button, on whole rows and those passed to the row holder all go to the
 * presenter's one click listener.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseListUI;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.holder.OrdersListItemViewHolder;
import com.obrera.xiaorizi.view.CActionBar;

public class OrdersFragmenttUI extends BaseListUI<OrdersListItemViewHolder,ClickPresenter> {
    public static final String TAG = "OrdersFragmenttUI";
    CActionBar cActionBar;

    public OrdersFragmenttUI(ClickPresenter mContext, ListUiOptions mOptions) {
        super(mContext,mOptions);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.actionbar_list_ui,null);
    }

    @Override
    public void findViews() {
        super.findViews();
        // Searched inside this UI's content, since actionbar_list_ui contains the action bar.
        cActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActoinBar();
    }

    public void setActoinBar(){
        if(cActionBar != null) {
            cActionBar.setCenterTitle(mContext.getString(R.string.title_order_lable));
            cActionBar.setLeftBackButton("", mPresenter.getClickListener());
        }
    }

    @Override
    public OrdersListItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_order,parent,false);
        // Both the row itself and the listener handed to its holder route to the presenter.
        view.setOnClickListener(mPresenter.getClickListener());
        return new OrdersListItemViewHolder(view,true,mPresenter.getClickListener());
    }

    @Override
    public OrdersListItemViewHolder getEmptyViewHolder(View view,int type) {
        return new OrdersListItemViewHolder(view,false,type);
    }

}
