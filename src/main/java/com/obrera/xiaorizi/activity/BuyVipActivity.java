/*
 * Member-card purchase screen: sets the title and back button, and tracks the chosen payment
 * option in PayType as the radio selection changes. initData loads nothing.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.BuyVipUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

public class BuyVipActivity extends BaseBackActivity<BuyVipUI> {
    /**
     * 0 means rd_apliy and is also the value before any choice; 1 means rd_wx. Any other checked
     * id leaves it unchanged.
     */
    int PayType = 0;
    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("开通小日子成都通会员卡");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAnimationActivity();
            }
        });
        mViewDelegate.rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rd_apliy:
                        PayType = 0;
                        break;
                    case R.id.rd_wx:
                        PayType = 1;
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Class<BuyVipUI> getDelegateClass() {
        return BuyVipUI.class;
    }
}
