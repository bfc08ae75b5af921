/*
 * Shows the MeiwenUI screen, and its nback view closes the activity through things.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.MeiwenUI;

public class MeiwenActivity extends BaseActivity<MeiwenUI> implements Presenter {


    @Override
    public MeiwenUI createUI() {
        return new MeiwenUI(this);
    }

    @Override
    public void createActors() {

    }


    /**
     * Only the nback id is handled, and it finishes the activity; any other view id is ignored.
     */
    public void things(View view) {
        switch (view.getId()) {
            case R.id.nback:
                finish();
                break;
        }
    }

}
