/*
 * Uses the fragment_homestay layout and, after the base setup, sets a fixed centre title on the
 * included BaseTitleBar. The bar is held only in a local variable, not in a field.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.BaseTitleBar;

public class HomeStayUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_homestay;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        BaseTitleBar titleBar = get(R.id.include_action_bar);

        titleBar.setCenterTitle("体验不一样");

    }
}
