/*
 * Inflates the share layout and sets up its action bar with a fixed title and a back button whose
 * taps go to the presenter's click listener. It adds no listeners of its own, and findViews binds
 * the action bar before setActionbar reads it.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class WeibofenxiangActivityUI extends BaseUI<ClickPresenter> {
    CActionBar mActionbar;
    public WeibofenxiangActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_share, null);
    }
    public void setActionbar(){
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("微博分享");
    }
    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
    }

    @Override
    public void addListeners() {

    }
}
