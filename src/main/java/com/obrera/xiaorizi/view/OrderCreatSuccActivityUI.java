/*
 * Supplies the activity_order_success layout and, after initWidget, exposes its title_price text
 * view publicly so the caller can write a price into it.
 */
package com.obrera.xiaorizi.view;

import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class OrderCreatSuccActivityUI extends AppDelegate {
    public TextView title_price;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_order_success;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        title_price= (TextView) get(R.id.title_price);
    }
}
