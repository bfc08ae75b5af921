/*
 * Base screen for single-fragment pages: inflates a layout with a fragment container, then in
 * findViews casts the context to FragmentActivity and installs the page's fragment. Subclasses
 * supply that fragment by overriding getFragment. The tag comes from getClass at runtime, so each
 * subclass gets its own tag.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class FragmentsActivityUI extends BaseUI {
    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_singlelist, null);
    }

    @Override
    public void findViews() {
        fragmentActivity = (FragmentActivity) mContext;
        initFragment(getClass().getSimpleName());
    }

    @Override
    public void addListeners() {
    }

    FragmentActivity fragmentActivity;


    public FragmentsActivityUI(Presenter mContext) {
        super(mContext);
    }

    public void initFragment(String tag) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        Fragment findresult = fragmentActivity
                .getSupportFragmentManager().findFragmentByTag(
                        tag);
        // A fragment found by tag is reattached, not recreated; only when none exists is
        // getFragment asked for a new instance.
        if (findresult != null) {
            ft.attach(findresult);
            ft.commitAllowingStateLoss();
        } else {
            findresult = getFragment();
            ft.add(R.id.fragment_content, findresult,
                    tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Subclasses override this to supply the fragment that initFragment adds when none is found.
     */
    public Fragment getFragment() {
        return null;
    }
}
