/*
 * City-picker screen helper: inflates its layout, gives the action bar a back button and a fixed
 * title wired to the presenter's click listener, and binds the setname text view.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class LHSelectCityActivityUI extends BaseUI<ClickPresenter> {
    public CActionBar mActionbar;
    public TextView setname;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_lhcity, null);
    }

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("选择城市");
    }

    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        // Runs right after the bar is found, because setActionbar dereferences mActionbar.
        setActionbar();
        setname = (TextView) findViewById(R.id.setname);
    }

    @Override
    public void addListeners() {
    }


    public LHSelectCityActivityUI(ClickPresenter mContext) {
        super(mContext);
    }
}
