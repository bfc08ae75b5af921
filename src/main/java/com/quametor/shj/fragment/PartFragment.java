/*
 * Hosts a two-page pager under a tab strip: page 0 is a HomeFragment and page 1 a
 * TopicSinglerListFragment, with titles taken from the fixed getParts list. The current city id is
 * shared through PerfHelper under "param_city_id". Switching pages, or either reLoad, reloads the
 * shown page when its city is stale or its list is empty. The inflated root is kept in main_view
 * and placed in a new container on later onCreateView calls, and the selected page index is saved
 * across recreation.
 */
package com.quametor.shj.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.core.app.ShareApplication;
import com.core.entity.part;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;
import com.core.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

public class PartFragment extends Fragment {
    public HomeFragment home_fragment;
    public TopicSinglerListFragment topic_Fragment;
    /**
     * Page to select when the pager is first set up, restored from the saved bundle.
     */
    public int mCurrentSelect;
    /* Old city name */
    public String old_select = "";
    TextView text_reflash;
    View text_reflash_content;
    LinearLayout containers;
    View main_view;
    Context mContext;

    /**
     * Last selected page index; the reLoad methods use it to decide which page fragment to
     * refresh.
     */
    public int select_index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentSelect_key")) {
            mCurrentSelect = savedInstanceState.getInt("mCurrentSelect_key");
        }

        // The first call inflates the layout and builds the pager. Later calls reuse main_view and
        // first empty the old container, because a view that still has a parent cannot be added to
        // the new one.
        if (main_view == null) {
            containers = new LinearLayout(getActivity());

            main_view = inflater.inflate(R.layout.fragment_part, null);
            mContext = getActivity();
            containers.addView(main_view);
            initFragment();

        } else {
            containers.removeAllViews();
            containers = new LinearLayout(getActivity());
            mContext = getActivity();
            containers.addView(main_view);
        }

        return containers;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // pager is only set by initFragment, which the first onCreateView call runs.
        outState.putInt("mCurrentSelect_key", pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    private PagerSlidingTabStrip tabs;

    private ViewPager pager;

    private MyPagerAdapter adapter;

    public void initFragment() {
        tabs = (PagerSlidingTabStrip) main_view.findViewById(R.id.tabs);
        text_reflash = (TextView) main_view.findViewById(R.id.text_reflash);
        text_reflash_content = main_view.findViewById(R.id.text_reflash_content);
        tabs.setShouldExpand(true);
        tabs.setIndicatorHeight(ShareApplication.dip2px(2.5f));
        pager = (ViewPager) main_view.findViewById(R.id.pager);
        // Gives each instance's pager its own view id; FragmentPagerAdapter puts that id in its
        // fragment tags, so two PartFragments would not share page fragments.
        pager.setId(hashCode());

        tabs.setIndicatorColor(Color.parseColor("#32acf9"));

        tabs.setTextColor(Color.parseColor("#676767"));

        tabs.setTextSize(
                (int) this.getResources().getDimension(R.dimen.text_size_16));
        adapter = new MyPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager());
        pager.setAdapter(adapter);
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);

        // Selects the restored page before recording it, so select_index matches what is shown.
        pager.setCurrentItem(mCurrentSelect);
        select_index = pager.getCurrentItem();

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // The city id is read again on every page change, so a city chosen elsewhere is
                // picked up here.
                final String city_id=PerfHelper.getStringData("param_city_id");
                
                if (position == 1) {
                    text_reflash.setVisibility(View.GONE);
                    text_reflash_content.setVisibility(View.GONE);

                    if (topic_Fragment != null) {

                        // The topic page reloads when it has no rows yet, or when its city_id
                        // differs from the stored one; the refresh text views are hidden on this
                        // page.
                        if ((topic_Fragment.mlistAdapter == null)
                                || (topic_Fragment.mlistAdapter.datas == null)
                                || (topic_Fragment.mlistAdapter.datas.size() == 0)) {
                            topic_Fragment.initData();
                            
                        } else {
                            if (!city_id.equals(topic_Fragment.city_id)) {
                                topic_Fragment.initData();
                            }
                        }
                    }
                    
                }
                
                // home_fragment.mPartType holds the city id the home page last loaded; a different
                // stored id triggers a reload. home_fragment must already exist, which getItem(0)
                // ensures.
                if (position == 0&&!city_id.equals(home_fragment.mPartType)) {
                    home_fragment.mPartType=city_id;
                    home_fragment.initData();
                }
                select_index = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The page list is built once when the adapter is created; its order sets which page is
         * home (index 0) and which is topic.
         */
        List<part> parts = getParts();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return parts.get(position).part_name;
        }

        @Override
        public long getItemId(int position) {

            // FragmentPagerAdapter puts this id in each page fragment's tag, so the id must stay
            // the same for a page while the adapter lives.
            return parts.get(position).hashCode();
        }

        @Override
        public int getCount() {

            return parts.size();
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when no fragment with the page's tag exists,
            // and this method keeps a reference to each page it creates.
            Fragment fragment = null;

            if (position == 0) {

                fragment = home_fragment = new HomeFragment();

            } else {
                fragment = topic_Fragment = TopicSinglerListFragment.newInstance(
                        parts.get(position).part_sa, (parts.get(position).part_name),
                        position, pager);
                // Gives the topic page the refresh text views, so it can show and hide them
                // itself.
                topic_Fragment.settext_reflash(text_reflash, text_reflash_content);

            }
            return fragment;
        }
    }

    /**
     * part_sa is passed to the topic page as its type, and part_name becomes both the tab title
     * and the page title.
     */
    public List<part> getParts() {

        List<part> mparts = new ArrayList<part>();

        part p8 = new part();
        p8.part_name = "美天";
        p8.part_sa = "mt";
        p8.part_type = "tj";
        mparts.add(p8);

        part p9 = new part();
        p9.part_name = "美辑";
        p9.part_sa = "mj";
        p9.part_type = "tj";
        mparts.add(p9);
        return mparts;
    }

    @Override
    public void onDestroy() {
        containers.removeAllViews();
        super.onDestroy();
    }

    /**
     * Reload the data.
     * 
     * @param city New city name
     * @param city_id New city id
     */
    public void reLoad(String city, String city_id) {
        // Skips the reload when the city name is unchanged or before the home page exists.
        // Otherwise it stores the new name and id, then reloads only the selected page.
        if (!old_select.equals(city)) {
            if (home_fragment != null) {
                old_select = city;
                PerfHelper.setInfo("param_city_name", city);
                PerfHelper.setInfo("param_city_id", city_id);
                if (select_index == 0) {
                    home_fragment.mPartType = city_id;
                    home_fragment.initData();
                } else {
                    topic_Fragment.initData();
                }
            }

        }
    }

    public String city = "";
    @Override
    public void onResume() {
        super.onResume();
        // Caches the stored city id; reLoad() treats an empty value as "no city chosen yet".
        city = PerfHelper.getStringData("param_city_id");
        TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
    }
    /**
     * Reload the data of the selected page for the stored city.
     */
    public void reLoad() {
        // Rereads the id before use, so a city changed since onResume is still applied.
        if (!"".equals(city)) {
            city = PerfHelper.getStringData("param_city_id");
            if (select_index == 0) {
                home_fragment.mPartType = city;
                home_fragment.initData();
            } else {
                topic_Fragment.initData();
            }
        }

    }
}
