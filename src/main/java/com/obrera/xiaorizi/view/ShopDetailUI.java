/*
 * Supplies the activity_new_aritcle layout as its root and binds no views beyond what the base
 * initWidget does.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class ShopDetailUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_new_aritcle;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
