/*
 * Shows search through the shared fragment-host screen, supplying a new SearchFragment as the
 * content that FragmentsActivityUI places on screen.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.fragment.SearchFragment;

public class SearchActivityUI extends FragmentsActivityUI {
    public static String TAG = "SearchActivityUI";

    public SearchActivityUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public Fragment getFragment() {
        return new SearchFragment();
    }
}
