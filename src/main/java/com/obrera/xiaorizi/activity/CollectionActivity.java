/*
 * Shows the favourites screen as a tab strip bound to a ViewPager of fragments. Its title text and
 * back button come from the CollectionUI layout, because the base title bar is turned off.
 * bindEventListener builds the fragment list, attaches the pager adapter and then links the tab
 * layout, which reads the page count and titles from that adapter. Selecting the tab at position 1
 * or 2 reports an analytics event with the selected city and the current time. Activity results
 * are passed on to the good-shop fragment.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.ArticleFragment;
import com.obrera.xiaorizi.fragment.ArtisansFragment;
import com.obrera.xiaorizi.fragment.GoodShopFragment;
import com.obrera.xiaorizi.fragment.ThemeListsFragment;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.view.CollectionUI;
import com.obrera.xiaorizi.widget.tablayout.listener.OnTabSelectListener;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注释：收藏列表
 */

public class CollectionActivity extends BaseBackActivity<CollectionUI> implements OnTabSelectListener {

    /**
     * Backing list for the pager: its order is the tab order and its size is the page count.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are looked up by page position, so each page added to mFragments needs an entry here.
     */
    private final String[] mTitles = {"好店", "专题"};
    private MyPagerAdapter mAdapter;
    GoodShopFragment goodShopFragment;
    ArticleFragment articleFragment;
    ThemeListsFragment themeListsFragment;
    ArtisansFragment artisansFragment;


    @Override
    protected void initData() {
        mViewDelegate.mTitle.setText("收藏");
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(this, R.id.btn_left_back);
        // Only the good-shop page is created and added; the other fragment fields stay null.
        mFragments.add(goodShopFragment = new GoodShopFragment());
        //设置ViewPager适配器
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewDelegate.vp.setAdapter(mAdapter);
        // Keeps pages within five positions of the current one alive instead of destroying them on
        // swipe.
        mViewDelegate.vp.setOffscreenPageLimit(5);
        //初始化TabLayout与ViewPager
        mViewDelegate.tabLayout.setViewPager(mViewDelegate.vp);
    }

    @Override
    protected Class<CollectionUI> getDelegateClass() {
        return CollectionUI.class;
    }

    //FragmentStatePagerAdapter适配器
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance rather than creating a new one each time.
            return mFragments.get(position);
        }

    }

    @Override
    public void onTabSelect(int position) {

        // Position 0 sends nothing. Positions 1 and 2 each send their own event name with the same
        // city and time fields.
        if (position == 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("city", AppConfig.getSelectCityName());
            map.put("time", DateTimeUtil.getNowDateString());
            UmengUtils.onEvent(this, "craftsman_click", map);
        } else if (position == 2) {
            HashMap<String, String> map = new HashMap<>();
            map.put("city", AppConfig.getSelectCityName());
            map.put("time", DateTimeUtil.getNowDateString());
            UmengUtils.onEvent(this, "topic_click", map);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the fragment has to pick out its
        // own.
        goodShopFragment.onActivityResult(requestCode, resultCode, data);
    }
}
