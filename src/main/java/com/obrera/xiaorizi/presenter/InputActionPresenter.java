/*
 * Click presenter that is also given a finished string input.
 */
package com.obrera.xiaorizi.presenter;

import com.core.presenter.ClickPresenter;

public interface InputActionPresenter extends ClickPresenter {
    void inputFinish(String value);
}
