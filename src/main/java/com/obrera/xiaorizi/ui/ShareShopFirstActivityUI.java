/*
 * Shows the shop-recommendation screen: it inflates its layout and gives the action bar a back
 * button wired to the presenter's click listener and a fixed title.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class ShareShopFirstActivityUI extends BaseUI<ClickPresenter> {
    CActionBar mActionbar;

    public ShareShopFirstActivityUI(ClickPresenter presenter) {
        super(presenter);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_sharefirst, null);
    }

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("推荐小店");
    }


    @Override
    public void findViews() {
        // The action bar has to be found before setActionbar uses it.
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
    }

    @Override
    public void addListeners() {

    }
}
