/*
 * Sets up a screen whose only wired view is the action bar. It gets a back button, an empty centre
 * title and a right-hand send button. Both buttons report to the presenter's shared click
 * listener.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class RecommendShopActivityUI extends BaseUI<ClickPresenter> {
    public RecommendShopActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_recshop, null);
    }
    CActionBar mActionbar;
    /**
     * Must run after mActionbar is bound, which findViews does just before calling it.
     */
    public void setActionbar(){
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("");
        mActionbar.setRight2Button("发送", mPresenter.getClickListener());
    }

    @Override
    public void findViews() {
        mActionbar = findViewById(R.id.layout_action_bar);
        setActionbar();
    }

    @Override
    public void addListeners() {

    }
}
