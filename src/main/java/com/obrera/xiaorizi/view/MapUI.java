/*
 * Supplies the activity_mapshow layout id to the AppDelegate base and adds nothing to the base
 * widget setup.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class MapUI extends AppDelegate{
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_mapshow;
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }
}
