/*
 * Inflates the startup layout and does nothing more: findViews and addListeners are empty, so this
 * class binds and wires no views.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class InitActivityUI extends BaseUI<Presenter> {
    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_init, null);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void addListeners() {
    }

    public InitActivityUI(Presenter mContext) {
        super(mContext);
    }

}
