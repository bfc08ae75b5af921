/*
 * Supplies the activity_moments layout as the root view; initWidget only runs the base binding and
 * adds no fields.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class MomentsActivityUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_moments;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
