/*
 * Only names the web layout as its root; no views are bound here.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class WebInfoUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_web;
    }
}
