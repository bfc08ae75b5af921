/*
 * Search screen whose content comes entirely from SearchActivityUI; the activity only builds that
 * UI.
 */
package com.obrera.xiaorizi.activity;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.ui.SearchActivityUI;

/**
 * 搜索：SearchActivityUI 里的 SearchFragment。
 */
public class SearchActivity extends BaseActivity<SearchActivityUI> implements Presenter {

    @Override
    public SearchActivityUI createUI() {
        return new SearchActivityUI(this);
    }
}
