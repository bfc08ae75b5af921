/*
 * Click presenter that is also given a view through setFirstSelectView.
 */
package com.obrera.xiaorizi.presenter;

import android.view.View;

import com.core.presenter.ClickPresenter;

public interface SelectCityPresenter extends ClickPresenter {
    void setFirstSelectView(View view);
}
