/*
 * Supplies the activity_line_guide_reserve layout id to the AppDelegate base and binds no widgets
 * of its own.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class LineGuideReserveUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_line_guide_reserve;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

}
