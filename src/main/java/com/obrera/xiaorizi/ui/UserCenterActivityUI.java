/*
 * Shows the user centre by handing a new MineFragment to the shared fragment-host screen.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.fragment.MineFragment;

public class UserCenterActivityUI extends FragmentsActivityUI {
    public static final String TAG = "UserCenterActivityUI";

    public UserCenterActivityUI(Presenter presenter) {
        super(presenter);
    }

    @Override
    public Fragment getFragment() {
        return new MineFragment();
    }
}
