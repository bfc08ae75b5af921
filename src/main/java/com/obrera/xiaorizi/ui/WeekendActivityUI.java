/*
 * Builds a screen on the same shared layout, with an action bar that has a back button and a fixed
 * title, and puts a FunFragment in the content frame. findViews binds the action bar, configures
 * it, then runs the fragment transaction. The host context must be a FragmentActivity for the cast
 * in initFragment.
 */
package com.obrera.xiaorizi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.FunFragment;
import com.obrera.xiaorizi.view.CActionBar;

public class WeekendActivityUI extends BaseUI<ClickPresenter>{
    FragmentActivity fragmentActivity;
    CActionBar mActionbar;
    public WeekendActivityUI(ClickPresenter mContext) {
        super(mContext);
    }
    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
    }
    public void setActionbar(){
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("周末");
    }
    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
        initFragment();


    }
    public void initFragment(){
        fragmentActivity = (FragmentActivity)mContext;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The lookup by this class's simple name finds a fragment left from an earlier instance
        // and re-attaches it; the cast requires that fragment to be a FunFragment.
        FunFragment findresult =(FunFragment)fragmentActivity.getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());

        if (findresult != null) {
            ft.attach(findresult);
            ft.commitAllowingStateLoss();
        } else {
            Bundle bundle = new Bundle();
            // Only a newly created fragment gets the flag argument; a re-attached fragment keeps
            // whatever arguments it already had.
            bundle.putString("flag", "flag");
            FunFragment newFragment=new FunFragment();
            newFragment.setArguments(bundle);
            ft.add(R.id.content_frame,newFragment,getClass().getSimpleName());
            // commitAllowingStateLoss lets this run after the state was saved, at the cost of
            // losing the change on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void addListeners() {

    }

}
