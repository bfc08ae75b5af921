/*
 * Supplies the stay-detail layout id as its root; initWidget adds nothing beyond the base class
 * setup.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class StayDetailActivityUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_stay_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
