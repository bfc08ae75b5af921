/*
 * Screen stub: it returns no content view, binds no views and adds no listeners, so it shows
 * nothing of its own.
 */
package com.obrera.xiaorizi.ui;

import android.view.View;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;

public class OrderDetailsActivityUI extends BaseUI<Presenter>{
    public OrderDetailsActivityUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return null;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void addListeners() {

    }
}
