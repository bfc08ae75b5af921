/*
 * Hosts three child list pages in a ViewPager with a sliding tab strip above it. onActivityCreated
 * builds the page fragments, wraps them in MyPagerAdapter using the child fragment manager, and
 * binds the pager and the tabs. The pager and tab views come from the view delegate in
 * bindEvenListener, and they must be set before that. Tab titles are taken from the tab array by
 * position, so its entries must match mFragments in count and order.
 */
package com.obrera.xiaorizi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.HomeStayUI;
import com.obrera.xiaorizi.widget.tablayout.SlidingTabLayout;
import com.wman.sheep.mvp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品民宿
 */

public class HomeStayMainFragment extends BaseFragment<HomeStayUI> {
    private ImageView mIvStay;
    private TextView mTvStay;
    private TextView mTvWish;
    private ImageView mIvWish;
    private TextView mTvSpace;
    private ImageView mIvSpace;
    SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    List<Fragment> mFragments = new ArrayList<Fragment>();
    private MyPagerAdapter mAdapter;
    int curPos = 0;
    /**
     * Titles by page index. getPageTitle reads tab[position], so this array needs one entry per
     * fragment in mFragments.
     */
    String[] tab = new String[]{"精品民宿", "兴趣培养", "灵感空间"};
    private SpaceFragment spaceFragment;

    @Override
    protected Class<HomeStayUI> getDelegateClass() {
        return HomeStayUI.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        mViewPager = mViewDelegate.get(R.id.viewpager);
        mTabLayout = mViewDelegate.get(R.id.tab_layout);


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each run of onActivityCreated appends three more fragments, and nothing in this class
        // clears the list.
        mFragments.add(new HomeStayFragment());
        mFragments.add(new WishListFragment());
        mFragments.add(spaceFragment = new SpaceFragment());
        // Using the child fragment manager makes these pages owned by this fragment rather than by
        // the activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Left empty so that a page scrolling out of range is not detached by FragmentPagerAdapter
         * and keeps its view and its loaded list.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
