/*
 * Main screen with a tab strip above a ViewPager that holds three fragment pages. findViews looks
 * up the action bar and calls initTabHost. initTabHost styles the strip, gives the pager a
 * TabPagerAdapter backed by mFragmentArray, and then binds the strip to the pager. Page index i
 * shows mFragmentArray[i] under the title part_title[i], so both arrays must keep the same length
 * and order.
 */
package com.obrera.xiaorizi.ui;

import android.annotation.TargetApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.BaseFragment;
import com.obrera.xiaorizi.fragment.VolatileLifeFragment;
import com.obrera.xiaorizi.fragment.VolatileShopFragment;
import com.obrera.xiaorizi.fragment.VolatileWeekendFragment;
import com.obrera.xiaorizi.presenter.MainPresenter;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;

public class MainActivityUI extends BaseUI<MainPresenter> {
    public CActionBar actionBar;
    public PagerSlidingTabStrip mTabHost;
    public ViewPager mViewPager;

    /**
     * Created once along with the UI object; the adapter hands out these same instances rather
     * than building new fragments on each call.
     */
    public BaseFragment[] mFragmentArray = {new VolatileShopFragment(), new VolatileWeekendFragment(), new VolatileLifeFragment()};
    public String[] part_title = {"好店", "空间", "乐活"};
    public TextView btn_right_1;
    public View my_tips_bottom_icon;

    public MainActivityUI(MainPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_main,
                null);
    }

    @TargetApi(17)
    @Override
    public void findViews() {
        actionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        initTabHost();
    }

    @Override
    public void addListeners() {

    }

    public void initTabHost() {
        mTabHost = (PagerSlidingTabStrip) findViewById(R.id.tabhost);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
        mTabHost.setIndicatorColor(mContext.getResources().getColor(R.color.white));
        mTabHost.setUnderlineHeight(0);
        mTabHost.setIndicatorHeight(DensityUtil.dp2px(mContext, 1.5f));
        mTabHost.setTabPaddingLeftRight(DensityUtil.dp2px(mContext, 12f));
        mTabHost.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16));

        // mContext must be a FragmentActivity, because the support fragment manager is taken from
        // it through a cast. Page changes are reported to the presenter's listener.
        mViewPager.setAdapter(new TabPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(mPresenter.getPageChangerListener());
        // A limit of 4 exceeds the three pages, so every page stays loaded once created instead of
        // being torn down when it scrolls out of view.
        mViewPager.setOffscreenPageLimit(4);

        // Bound only after the adapter is set, so the strip can read the page count and titles
        // from it.
        mTabHost.setViewPager(mViewPager);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int arg0) {
            return mFragmentArray[arg0];
        }

        @Override
        public int getCount() {
            return mFragmentArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return part_title[position];
        }
    }

}
