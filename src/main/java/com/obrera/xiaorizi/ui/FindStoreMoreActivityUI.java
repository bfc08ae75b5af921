/*
 * Hosts a list fragment in this screen's content frame and gives the action bar a back button and
 * a fixed title. findViews sets up the bar first and then calls initFragment. That method looks
 * for a fragment tagged with this class's simple name: it reattaches one if found, otherwise it
 * adds a new one. This way a recreated screen reuses the fragment the manager already holds
 * instead of stacking a second copy.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.FindStoreMoreListFragment;
import com.obrera.xiaorizi.view.CActionBar;

public class FindStoreMoreActivityUI extends BaseUI<ClickPresenter> {
    CActionBar mActionbar;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
    }


    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("全部专题");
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

    FragmentActivity fragmentActivity;

    public FindStoreMoreActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException. Both commits
     * allow state loss: if they run after the activity has saved its state, the change may be
     * dropped on restore instead of throwing.
     */
    public void initFragment() {
        fragmentActivity = (FragmentActivity) mContext;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        FindStoreMoreListFragment findresult = (FindStoreMoreListFragment) fragmentActivity
                .getSupportFragmentManager().findFragmentByTag(
                        getClass().getSimpleName());
        if (findresult != null) {
            ft.attach(findresult);
            ft.commitAllowingStateLoss();
        } else {
            findresult = new FindStoreMoreListFragment();
            ft.add(R.id.content_frame, findresult,
                    getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }
}
