/*
 * Exposes the background image and start control of the shop-publishing intro screen as public
 * fields, filled by initWidget; both stay null until then.
 */
package com.obrera.xiaorizi.view;

import android.view.View;
import android.widget.ImageView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class PublishShopSplashActivityUI extends AppDelegate {
    public ImageView mPublishBg;
    public View mPublishBegin;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_publish_shop_splash;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mPublishBg = get(R.id.publish_shop_bg);
        mPublishBegin = get(R.id.publish_begin);
    }
}
