/*
 * Shows three favorite lists as swipeable tabs. initView runs from onCreate after the base
 * activity has built mContentUi. It creates three fragments, styles the tab strip and binds the
 * strip to a ViewPager through MyPagerAdapter. Back-button clicks from the UI arrive through
 * getClickListener and close the activity.
 */
package com.obrera.xiaorizi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.MyFavArticleFragment;
import com.obrera.xiaorizi.fragment.MyFavFunFragment;
import com.obrera.xiaorizi.fragment.MyFavShopFragment;
import com.obrera.xiaorizi.ui.MyFavActivityUI;
import com.obrera.xiaorizi.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFavActivity extends BaseActivity<MyFavActivityUI> implements ClickPresenter {

    /**
     * Page fragments in tab order. MyPagerAdapter reads this same list, so index i here pairs with
     * title[i] there.
     */
    List<Fragment> views;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public MyFavActivityUI createUI() {
        return new MyFavActivityUI(this);
    }


    public void initView() {

        // The add order sets the tab order: the shop fragment goes at index 0, fun at 1 and
        // article at 2, matching the three titles.
        views = new ArrayList<Fragment>();
        views.add(new MyFavShopFragment());
        views.add(new MyFavFunFragment());
        views.add(new MyFavArticleFragment());
        mContentUi.tabs.setShouldExpand(true);
        // An indicator height of 0.8 dp is converted to pixels for this screen's density.
        mContentUi.tabs.setIndicatorHeight(DensityUtil.dp2px( MyFavActivity.this,
                (float) 0.8));
        mContentUi.tabs.setDividerColor(Color.parseColor("#ffffff"));
        mContentUi.tabs.setUnderlineColor(Color.parseColor("#00000000"));
        mContentUi.tabs.setIndicatorColor(Color.parseColor("#3C3C3C"));
        mContentUi.tabs.setSelectedTextColor(Color.parseColor("#000000"));
        // getDimension yields pixels as a float, and the int cast drops the fraction, so 22.5
        // becomes 22.
        mContentUi.tabs.setTextSize((int) getResources().getDimension(
                R.dimen.text_size_15));
        mContentUi.pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
                views));
        mContentUi.tabs.setViewPager(mContentUi.pager);

    }

    public void things(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finish();
                break;

            default:
                break;
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> parts;
        /**
         * Titles are indexed by position. With three entries, getCount has to stay at three or
         * getPageTitle throws for any position past 2.
         */
        String[] title = new String[]{"好店", "空间", "乐活"};

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            parts = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id to tag the fragment it added and to find it again
            // later. Each page's id therefore comes from its fragment instance's hash, not from
            // its position.
            return parts.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return parts.size();
        }

        @Override
        public Fragment getItem(int index) {
            return parts.get(index);
        }
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
