/*
 * Supplies the layout_content layout id to the AppDelegate base and binds no widgets.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class InvestmentIntroView extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_content;
    }

}
