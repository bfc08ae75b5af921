/*
 * Payment-success screen that shows the card number and expiry date passed as "card_id" and
 * "end_time" extras, with a back button that closes it.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;

import com.obrera.xiaorizi.view.BuyVipSuc;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

public class BuyVipSucActivity extends BaseBackActivity<BuyVipSuc> {
    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("支付成功");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected Class<BuyVipSuc> getDelegateClass() {
        return BuyVipSuc.class;
    }

    @Override
    protected void initData() {
        // A missing extra comes back null, and string concatenation prints it as "null", e.g.
        // "NO.null".
        mViewDelegate.tvCardId.setText("NO."+getIntent().getStringExtra("card_id"));
        mViewDelegate.tvTime.setText("有效期："+getIntent().getStringExtra("end_time"));
    }
}
