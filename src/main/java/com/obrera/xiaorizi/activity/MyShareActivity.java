/*
 * Screen backed by MyShareActivityUI whose only handled click is the back button, which closes the
 * screen through the app navigator.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.MyShareActivityUI;

public class MyShareActivity extends BaseActivity implements ClickPresenter {

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            things(v);
        }
    };


    @Override
    public MyShareActivityUI createUI() {
        return new MyShareActivityUI(this);
    }

    /**
     * Receives clicks routed from the UI through getClickListener. Any id other than btn_left_back
     * is ignored.
     */
    public void things(View v) {
        switch (v.getId()){
            case R.id.btn_left_back:
                getAppNav().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
