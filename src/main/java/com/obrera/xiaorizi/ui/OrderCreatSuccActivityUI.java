/*
 * Holds the views of the booking-success screen. findViews binds the action bar, price title,
 * captcha block and one item preview, then sets up the action bar's back button and title. The
 * views are public fields, and nothing in this class writes data into them.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class OrderCreatSuccActivityUI extends BaseUI<ClickPresenter> {
    CActionBar mActionbar;
    public TextView title_price;
    public RelativeLayout captcha_content;
    public TextView captcha_txt;
    public OrderCreatSuccActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_order_success, null);
    }

    /**
     * Needs mActionbar to be bound already, which is why findViews calls it right after the
     * lookup.
     */
    public void setActionbar(){
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("预定成功");
    }

    @Override
    public void findViews() {
        mActionbar = findViewById(R.id.layout_action_bar);
        setActionbar();
        title_price=findViewById(R.id.title_price);
        captcha_content=findViewById(R.id.captcha_content);
        captcha_txt=findViewById(R.id.captcha_txt);
        order_item_icon=findViewById(R.id.order_item_icon);
        order_item_title=findViewById(R.id.order_item_title);
        order_item_tags=findViewById(R.id.order_item_tags);
        order_item_price=findViewById(R.id.order_item_price);
    }

    @Override
    public void addListeners() {

    }
    /**
     * Item preview views, bound in findViews alongside the price and captcha views.
     */
    public ImageView order_item_icon;
    public TextView order_item_title;
    public TextView order_item_tags;
    public TextView order_item_price;
}
