/*
 * Supplies the activity_guide_zone layout id to the AppDelegate base and binds no widgets of its
 * own.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class GuideZoneActivityUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_guide_zone;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
