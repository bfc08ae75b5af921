/*
 * Click presenter that is also given a keyword to start a search.
 */
package com.obrera.xiaorizi.presenter;

import com.core.presenter.ClickPresenter;

public interface SearchFragmentPresenter extends ClickPresenter {
    void beginSearch(String key_word);
}
