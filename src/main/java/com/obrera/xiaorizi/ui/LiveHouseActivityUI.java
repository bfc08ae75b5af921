/*
 * Show-listing screen helper: sets up the action bar, then installs a LiveHouseListFragment in the
 * fragment container under this class's simple name, reusing one the fragment manager already
 * holds. The right action-bar button shows the city stored in preferences, or a fixed default
 * label when none is stored. After findViews, the public findresult field holds the installed
 * fragment.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.LiveHouseListFragment;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.view.CActionBar;

public class LiveHouseActivityUI extends BaseUI<ClickPresenter> {
    public LiveHouseListFragment findresult;
    FragmentActivity fragmentActivity;
    public CActionBar mActionbar;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_livehouse, null);
    }

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        // An empty stored value means no city is chosen, so the button falls back to a fixed word.
        // The preference is read twice: once for this test and once for the label.
        if (PerfHelper.getStringData("livehousecity").equals("")) {
            mActionbar.setRight2Button("城市", mPresenter.getClickListener());
        } else {
            mActionbar.setRight2Button(PerfHelper.getStringData("livehousecity"),
                    mPresenter.getClickListener());
        }
        mActionbar.setCenterTitle("演出");
    }

    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
        fragmentActivity = (FragmentActivity) mContext;
        initFragment(getClass().getSimpleName());
    }

    @Override
    public void addListeners() {
    }

    public LiveHouseActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    /**
     * The fragment found by tag is cast to LiveHouseListFragment, so a different fragment type
     * under the same tag would throw ClassCastException. Afterwards findresult holds either the
     * reattached fragment or the newly added one.
     */
    public void initFragment(String tag) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        findresult = (LiveHouseListFragment) fragmentActivity
                .getSupportFragmentManager().findFragmentByTag(
                        tag);
        if (findresult != null) {
            ft.attach(findresult);
            ft.commitAllowingStateLoss();
        } else {
            findresult = new LiveHouseListFragment();
            ft.add(R.id.fragment_content, findresult,
                    tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Returns a fresh instance on each call; initFragment builds its own instance directly and
     * does not call this method.
     */
    public Fragment getFragment() {
        return new LiveHouseListFragment();
    }
}
