/*
 * Binds the two text views of the buy-vip-success layout in initWidget so that other code can set
 * their text.
 */
package com.obrera.xiaorizi.view;

import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class BuyVipSuc extends AppDelegate {

    public TextView tvCardId;
    public TextView tvTime;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_buy_vip_suc;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvCardId = get(R.id.tv_vipid);
        tvTime = get(R.id.tv_viptime);
    }
}
