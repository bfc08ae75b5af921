/*
 * Static top list screen whose UI comes from TopsActivityUI. It handles a single click, the back
 * button, which finishes the screen through the app navigator.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.TopsActivityUI;

public class TopsActivity extends BaseActivity implements ClickPresenter{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public TopsActivityUI createUI() {
        return new TopsActivityUI(this);
    }

    /**
     * Only btn_left_back is handled; clicks from any other view do nothing.
     */
    public void things(View v) {

        switch (v.getId()){
            case R.id.btn_left_back:
                getAppNav().finish();
                break;
        }

    }
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
