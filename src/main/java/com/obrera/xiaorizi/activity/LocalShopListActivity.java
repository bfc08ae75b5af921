/*
 * Shows a two-tab pager of guide lists, one GuideListFragment per city key, under its own header
 * instead of the base title bar. A join button opens JoinActivity, and any other registered click
 * closes the screen.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.GuideListFragment;
import com.obrera.xiaorizi.view.CollectionUI;
import com.obrera.xiaorizi.widget.tablayout.listener.OnTabSelectListener;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;

public class LocalShopListActivity extends BaseBackActivity<CollectionUI> implements OnTabSelectListener {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Order must match mFragments, because getPageTitle reads this array at the same position.
     */
    private final String[] mTitles = {"休闲成都","山城重庆"};
    private MyPagerAdapter mAdapter;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        mViewDelegate.mTitle.setText("当地游");
    }



    @Override
    protected void bindEventListener() {
        // The join button is made visible here, and only it and the back button are routed to
        // onClick.
        mViewDelegate.get(R.id.btn_join).setVisibility(View.VISIBLE);
        mViewDelegate.setOnClickListener(this, R.id.btn_left_back,R.id.btn_join);
        // Fragments are built once here; the adapter returns these same instances rather than
        // creating new ones.
        mFragments.add(GuideListFragment.getInstance("chengdu"));
        mFragments.add(GuideListFragment.getInstance("chongqing"));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewDelegate.vp.setAdapter(mAdapter);
        // A limit of 5 exceeds the two pages, so both stay attached while switching tabs.
        mViewDelegate.vp.setOffscreenPageLimit(5);
        mViewDelegate.tabLayout.setViewPager(mViewDelegate.vp);

    }

    @Override
    protected Class<CollectionUI> getDelegateClass() {
        return CollectionUI.class;
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_join:
                startAnimationActivity(new Intent(this,JoinActivity.class));
                break;

            // The only other registered view is btn_left_back, so this branch closes the screen.
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }




    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A fragment added without a matching title would make this index run past the array.
            return mTitles[position];
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
