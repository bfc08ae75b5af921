/*
 * Shows topics by handing a new TopicsFragment to the shared fragment-host screen.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.fragment.TopicsFragment;

public class TopicsActivityUI extends FragmentsActivityUI {

    public TopicsActivityUI(Presenter presenter) {
        super(presenter);
    }

    @Override
    public Fragment getFragment() {
        return new TopicsFragment();
    }
}
