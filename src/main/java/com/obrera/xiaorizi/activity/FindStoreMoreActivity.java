/*
 * Screen showing the full topic list. The UI gets one shared click listener from getClickListener,
 * and every click goes through things, which closes the screen only for the back button.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.FindStoreMoreActivityUI;

/**
 * 全部专题：FindStoreMoreActivityUI 中的 FindStoreMoreListFragment，返回键关闭。
 */
public class FindStoreMoreActivity extends BaseActivity<FindStoreMoreActivityUI> implements ClickPresenter {

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    @Override
    public FindStoreMoreActivityUI createUI() {
        return new FindStoreMoreActivityUI(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Other view ids are ignored, so a new button wired to this listener needs its own branch
     * here.
     */
    public void things(View view) {
        if (view.getId() == R.id.btn_left_back) {
            getAppNav().finish();
        }
    }
}
