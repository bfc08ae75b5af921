/*
 * Supplies the activity_make_wish layout id to the AppDelegate base and binds no widgets.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class MakeWishUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_make_wish;
    }
}
