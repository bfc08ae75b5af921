/*
 * Only names its root layout; it overrides no setup and binds no views.
 */
package com.obrera.xiaorizi.view;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

/*
 * 订阅管理
 * */
public class SubscribeUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_subscribe;
    }
}
