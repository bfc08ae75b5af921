/*
 * Builds the reading screen: it inflates the layout, wires the action bar's back button to the
 * presenter and sets the title, paints the main container white, and exposes a tab strip and a
 * view pager through public fields. Setting up pages and tabs is left to whoever uses those fields
 * after findViews.
 */
package com.obrera.xiaorizi.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;

public class TodayReadActivityUI extends BaseUI<ClickPresenter> {
    public PagerSlidingTabStrip tabs;
    public ViewPager pager;
    RelativeLayout main;
    CActionBar mActionbar;

    public TodayReadActivityUI(ClickPresenter presenter) {
        super(presenter);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_todayread, null);
    }

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("今日阅读");
    }


    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();

        main = (RelativeLayout)findViewById(R.id.main);

        // The white background is set in code on top of whatever the layout gives the main
        // container.
        main.setBackgroundColor(Color.parseColor("#ffffff"));

        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        pager = (ViewPager)findViewById(R.id.pager);
    }

    @Override
    public void addListeners() {

    }

}
