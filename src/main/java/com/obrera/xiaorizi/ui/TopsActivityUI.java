/*
 * Builds the rankings screen: it inflates the layout, sets the action bar's back button and title,
 * and places a TopsListFragment into the content frame. findViews runs the fragment setup, so the
 * content frame must already be in the inflated layout.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.TopsListFragment;
import com.obrera.xiaorizi.view.CActionBar;

public class TopsActivityUI extends BaseUI<ClickPresenter> {
    FragmentActivity fragmentActivity;
    CActionBar mActionbar;

    public TopsActivityUI(ClickPresenter presenter) {
        super(presenter);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
    }

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("榜单");
    }

    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
        initFragment();
    }

    @Override
    public void addListeners() {

    }

    /**
     * Looks the fragment up under the class's simple name; when one is already there it is
     * attached again, otherwise a new one is added under that tag, so repeated calls do not stack
     * copies. commitAllowingStateLoss lets the commit go through even after the activity has saved
     * its state.
     */
    public void initFragment() {
        // mContext must be a FragmentActivity; any other context makes this cast throw.
        fragmentActivity = (FragmentActivity) mContext;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        TopsListFragment findresult = (TopsListFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(this.getClass().getSimpleName());
        if (findresult != null) {
            ft.attach(findresult);

            ft.commitAllowingStateLoss();
        } else {
            findresult = new TopsListFragment();
            ft.add(R.id.content_frame, findresult, this.getClass().getSimpleName());

            ft.commitAllowingStateLoss();

        }
    }
}
