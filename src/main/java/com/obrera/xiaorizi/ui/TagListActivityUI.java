/*
 * Shows the tag list by handing a new TagsListFragment to the shared fragment-host screen.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;

import com.core.presenter.Presenter;
import com.obrera.xiaorizi.fragment.TagsListFragment;

public class TagListActivityUI extends FragmentsActivityUI {
    public static final String TAG = "TagListActivityUI";


    public TagListActivityUI(Presenter presenter) {
        super(presenter);
    }

    @Override
    public Fragment getFragment() {
        return new TagsListFragment();


    }
}
