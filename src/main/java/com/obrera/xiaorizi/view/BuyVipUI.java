/*
 * Holds the single radio group of the buy-vip layout. rgType stays null until initWidget binds it
 * to rd_paytype.
 */
package com.obrera.xiaorizi.view;

import android.widget.RadioGroup;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class BuyVipUI extends AppDelegate {

    public RadioGroup rgType;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        rgType = get(R.id.rd_paytype);
    }
}
