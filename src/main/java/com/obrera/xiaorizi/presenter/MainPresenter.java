/*
 * Presenter that gives a page-change listener for a ViewPager and a tab-change listener for a
 * CTabHost.
 */
package com.obrera.xiaorizi.presenter;

import android.support.v4.view.ViewPager;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.view.CTabHost;

public interface MainPresenter extends Presenter {
    ViewPager.OnPageChangeListener getPageChangerListener();

    CTabHost.OnTabChangeListener getTabChangeListener();
}
