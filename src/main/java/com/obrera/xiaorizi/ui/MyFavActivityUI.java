/*
 * Layout holder for the favourites screen: it inflates the activity_todayread layout, sets up the
 * title bar with a back button, and exposes the tab strip and pager for the activity to wire.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;

/**
 * 我的收藏：标题栏、标签条和翻页；由 MyFavActivity 接上翻页和标签。
 */
public class MyFavActivityUI extends BaseUI<ClickPresenter> {
    public PagerSlidingTabStrip tabs;
    public ViewPager pager;

    public MyFavActivityUI(ClickPresenter presenter) {
        super(presenter);
    }

    @Override
    public View getmContentView() {
        // Inflated with no parent, so the root view's layout params from the XML are not applied.
        return LayoutInflater.from(mContext).inflate(R.layout.activity_todayread, null);
    }

    @Override
    public void findViews() {
        CActionBar actionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        // The back button's clicks go to the presenter's click listener, so the activity handles
        // them.
        actionbar.setLeftBackButton("", mPresenter.getClickListener());
        actionbar.setCenterTitle("我的收藏");
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void addListeners() {
    }
}
