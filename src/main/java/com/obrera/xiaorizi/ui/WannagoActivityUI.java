/*
 * Builds a screen that inflates a shared activity layout and sets up its action bar with a back
 * button and a fixed title. It then places a WannagoListFragment in the layout's content frame.
 * findViews does the wiring in a fixed order: it looks up the action bar, configures it, then runs
 * the fragment transaction, so the field is set before setActionbar reads it.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.WannagoListFragment;
import com.obrera.xiaorizi.view.CActionBar;

public class WannagoActivityUI extends BaseUI<ClickPresenter>{
    FragmentActivity fragmentActivity;
    CActionBar mActionbar;
    public WannagoActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
    }
    public void setActionbar(){
        // Taps on the back button go to the click listener the presenter supplies, so the
        // presenter decides what happens.
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("想去");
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
    public void initFragment(){
        // The cast requires the host context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        fragmentActivity = (FragmentActivity)mContext;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The tag is this class's simple name, so a fragment the manager kept across re-creation
        // is found and re-attached instead of a second one being added.
        WannagoListFragment findresult =(WannagoListFragment)fragmentActivity.getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());

        if (findresult != null) {
            ft.attach(findresult);
            // commitAllowingStateLoss lets the commit run even after the activity state was saved,
            // accepting that the change is lost if that state is restored.
            ft.commitAllowingStateLoss();
        } else {
            WannagoListFragment newFragment=new WannagoListFragment();
            ft.add(R.id.content_frame,newFragment,getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }


}
