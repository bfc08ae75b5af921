/*
 * Supplies the activity_feed_back layout id to the AppDelegate base and binds no widgets of its
 * own.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class FeedBackActivityUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
