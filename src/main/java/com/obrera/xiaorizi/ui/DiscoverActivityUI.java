/*
 * Supplies a FindStoreFragment to the parent class's fragment flow, which adds it under this
 * class's simple name whenever no fragment with that tag exists yet.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.fragment.FindStoreFragment;

public class DiscoverActivityUI extends FragmentsActivityUI {

    public DiscoverActivityUI(Presenter mContext) {
        super(mContext);
    }

    public static final String TAG = "DiscoverActivityUI";

    @Override
    public Fragment getFragment() {
        return new FindStoreFragment();
    }
}
