package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

/**
 * Layout-only delegate; initWidget adds nothing beyond what the base class does.
 */
public class ImagePagerActivityUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.image_detail_pager;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
