/*
 * My-recommendations screen. It puts a back button and a title on the action bar, then shows a
 * MyShareListFragment in content_frame, tagged with this class's simple name.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.MyShareListFragment;
import com.obrera.xiaorizi.view.CActionBar;

public class MyShareActivityUI extends BaseUI<ClickPresenter> {

    public MyShareActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
    }

    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        // Order matters: mActionbar is assigned on the previous line, and setActionbar
        // dereferences it.
        setActionbar();
        initFragment();
    }

    CActionBar mActionbar;

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("我的推荐");
    }

    public void initFragment() {
        // mContext must be a FragmentActivity for this cast to succeed.
        fragmentActivity = (FragmentActivity) mContext;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // An existing fragment under this tag is reattached rather than duplicated. The cast
        // throws ClassCastException if a fragment of another type holds the tag.
        MyShareListFragment findresult = (MyShareListFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(this.getClass().getSimpleName());
        if (findresult != null) {
            ft.attach(findresult);
            ft.commitAllowingStateLoss();
        } else {
            MyShareListFragment findresult1 = new MyShareListFragment();
            ft.add(R.id.content_frame, findresult1, this.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void addListeners() {

    }

    FragmentActivity fragmentActivity;
}
