/*
 * Shows tags by handing a new TagsFragment to the shared fragment-host screen.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.fragment.TagsFragment;

public class TagsActivityUI extends FragmentsActivityUI {
    public static final String TAG = "TagsActivityUI";

    public TagsActivityUI(Presenter presenter) {
        super(presenter);
    }

    @Override
    public Fragment getFragment() {
        return new TagsFragment();
    }
}
