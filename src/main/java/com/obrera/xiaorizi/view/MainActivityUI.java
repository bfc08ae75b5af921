/*
 * Uses layout_fragment and binds a single image view, jion_moments, into a public field once
 * initWidget has run.
 */
package com.obrera.xiaorizi.view;

import android.widget.ImageView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class MainActivityUI extends AppDelegate {

    public ImageView jion_moments;

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        jion_moments = get(R.id.jion_moments);
    }
}
