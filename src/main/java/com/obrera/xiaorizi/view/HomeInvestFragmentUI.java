/*
 * Supplies the layout_home_invest layout id to the AppDelegate base and binds no widgets of its
 * own.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class HomeInvestFragmentUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_home_invest;
    }

    @Override
    public void initWidget() {
        super.initWidget();


    }
}
