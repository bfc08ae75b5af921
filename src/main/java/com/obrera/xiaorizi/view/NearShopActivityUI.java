/*
 * Supplies the activity_near_shop layout and, after initWidget, exposes its title text and share
 * image as public fields so owning code can set the title and react to the share image.
 */
package com.obrera.xiaorizi.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class NearShopActivityUI extends AppDelegate {
    public TextView mTitle;
    public ImageView ivshare;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_near_shop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitle = (TextView) get(R.id.txt_title);
        ivshare = (ImageView) get(R.id.iv_share);
    }
}
