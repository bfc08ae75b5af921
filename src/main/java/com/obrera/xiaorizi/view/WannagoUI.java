/*
 * Uses the layout_main layout as its root and adds no view binding to the base initWidget.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class WannagoUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_main;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

}
