/*
 * Builds a tabbed pager of reading lists from two parallel string arrays in the launching intent.
 * Each entry of "ids" becomes one TodayReadListFragment with that id in its arguments, and the
 * matching entry of "names" becomes its tab title. The fragments are built in setData, which runs
 * from createActors after the base setup, and the strip is styled before being bound to the pager.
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
import com.obrera.xiaorizi.fragment.TodayReadListFragment;
import com.obrera.xiaorizi.ui.TodayReadActivityUI;
import com.obrera.xiaorizi.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TodayReadActivity extends BaseActivity<TodayReadActivityUI> implements ClickPresenter {

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public TodayReadActivityUI createUI() {
        return new TodayReadActivityUI(this);
    }

    @Override
    public void createActors() {
        super.createActors();
        setData();
    }

    /**
     * Parallel arrays: tab i shows names[i] and loads ids[i], so names needs at least as many
     * entries as ids.
     */
    String[] ids, names;

    public void setData() {
        ids = getIntent().getStringArrayExtra("ids");
        names = getIntent().getStringArrayExtra("names");

        List<Fragment> views = new ArrayList<Fragment>();
        // Each fragment gets its id through arguments, which are kept when the fragment is
        // recreated.
        for (int i = 0; i < ids.length; i++) {
            TodayReadListFragment list = new TodayReadListFragment();
            Bundle bu = new Bundle();
            bu.putString("id", ids[i]);
            list.setArguments(bu);
            views.add(list);
        }
        // Tabs share the full width; the indicator is 1dp tall and the underline colour is fully
        // transparent.
        mContentUi.tabs.setShouldExpand(true);
        mContentUi.tabs.setIndicatorHeight(DensityUtil.dp2px(this, 1));
        mContentUi.tabs.setDividerColor(Color.parseColor("#ffffff"));
        mContentUi.tabs.setUnderlineColor(Color.parseColor("#00000000"));
        mContentUi.tabs.setIndicatorColor(Color.parseColor("#000000"));
        mContentUi.tabs.setBackgroundColor(Color.parseColor("#ffffff"));
        mContentUi.tabs.setSelectedTextColor(Color.parseColor("#6f6f6f"));
        // getDimension returns pixels, truncated here to an int.
        int textSize = (int) getResources().getDimension(R.dimen.text_size_15);
        mContentUi.tabs.setTextSize(textSize);

        // The adapter is set before the tab strip is bound, since the strip reads titles and count
        // from the pager.
        mContentUi.pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), views));
        mContentUi.tabs.setViewPager(mContentUi.pager);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void things(View v) {

        switch (v.getId()) {
            case R.id.btn_left_back:
                getAppNav().finish();
                break;
        }

    }

    /**
     * Serves the prebuilt fragment list; titles come from the enclosing activity's names array.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> parts;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.parts = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each fragment's hashCode instead of its position.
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

}
