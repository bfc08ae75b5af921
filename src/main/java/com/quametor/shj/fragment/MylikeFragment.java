/*
 * Hosts the favourites screen: a tab strip over a ViewPager with four pages, each a list fragment
 * that MyPagerAdapter creates from the entries of getParts. The inflated layout is kept in
 * main_view and wrapped again on each onCreateView, so the pager and tabs are set up only once.
 * Page changes and city changes reach the page fragments through the references that getItem
 * stores. The fragments are reloaded by setting mPartType to the city id from preferences and
 * calling initData. The selected page is saved in the state bundle and applied again when the
 * pager is first built.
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

import com.core.app.ShareApplication;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.part;
import com.core.utils.PerfHelper;
import com.quametor.shj.ui.MylikeActivity;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class MylikeFragment extends Fragment {
	public String old_select = "";
	public String city = "";
	Context mContext;
	private PagerSlidingTabStrip tabs;
	TextView text_reflash;
	View text_reflash_content;
	LinearLayout containers;
	View main_view;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	public int mCurrentSelect;
	public int select_index;
	public MylikeXiaodianFragment home_fragment;
	public MylikeTiyanFragment tiyan_fragment;
	public MylikeYanchuFragment yanchu_fragment;
	public MylikeWenzhangFragment wenzhang_fragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the page index written by onSaveInstanceState. The index is applied in
		// initFragment, which runs only when main_view is first created.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("mCurrentSelect_key")) {
			mCurrentSelect = savedInstanceState.getInt("mCurrentSelect_key");
		}
		if (main_view == null) {
			containers = new LinearLayout(getActivity());
			main_view = inflater
					.inflate(R.layout.new_fragment_part, null);
			mContext = getActivity();
			containers.addView(main_view);
			initFragment();
		}
		else {
			// A view can have only one parent, so main_view is detached from the old container
			// before a new container takes it; addView would throw otherwise.
			containers.removeAllViews();
			containers = new LinearLayout(getActivity());
			mContext = getActivity();
			containers.addView(main_view);
		}

		return containers;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mCurrentSelect_key", pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	public void initFragment() {
		tabs = (PagerSlidingTabStrip)main_view. findViewById(R.id.tabs);
		text_reflash=(TextView) main_view. findViewById(R.id.text_reflash);
		text_reflash_content=main_view. findViewById(R.id.text_reflash_content);
		tabs.setShouldExpand(true);
		tabs.setIndicatorHeight(com.core.app.ShareApplication.dip2px(2.5f));
		pager = (ViewPager) main_view.findViewById(R.id.pager);
		// FragmentPagerAdapter tags its page fragments by the pager's id and the item id. Giving
		// each pager this instance's hash as its id keeps the page fragments of different
		// instances apart.
		pager.setId(hashCode());
		tabs.setIndicatorColor(Color.parseColor("#32acf9"));
	    tabs.setTextColor(Color.parseColor("#676767"));
		tabs.setTextSize((int) getResources().getDimension(
				R.dimen.text_size_16));
		adapter = new MyPagerAdapter(((FragmentActivity) mContext)
				.getSupportFragmentManager());
		pager.setAdapter(adapter);
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		// Set after the adapter and tabs are attached, so the restored page becomes the current
		// one.
		pager.setCurrentItem(mCurrentSelect);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				String city_id = PerfHelper.getStringData("param_city_id");
				MylikeActivity ma = (MylikeActivity) getActivity();
				// The host must be a MylikeActivity; the cast throws if the fragment is placed in
				// any other activity.
				ma.changeline(arg0);
				System.out.println(arg0 + "=====");
				// Pages 0 and 2 reload home_fragment only when its mPartType differs from the
				// stored city id, and they set mPartType first. Page 1 loads tiyan_fragment only
				// while its adapter has no rows.
				if (arg0 == 0 && !(city_id).equals(home_fragment.mPartType)) {
					home_fragment.mPartType = city_id;
						home_fragment.initData();
				} else if (arg0 == 1 && tiyan_fragment != null) {
					if ((tiyan_fragment.mlistAdapter == null || tiyan_fragment.mlistAdapter.datas == null || tiyan_fragment.mlistAdapter.datas.size() == 0))
						tiyan_fragment.initData();
				} 
				else if (arg0 == 2 && home_fragment != null && !(city_id).equals(home_fragment.mPartType))
				{
					home_fragment.mPartType = city_id;
					home_fragment.initData();
				} 
				// Kept for reLoad, which uses this index to choose which fragment to reload.
				select_index = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Only indexes 0 to 3 move the pager; any other value is ignored.
	 */
	public void changeFrag(int i) {
		PerfHelper.getStringData("param_city_id");
		if ((i == 0)) {
			pager.setCurrentItem(0);
		} else if (i == 1) {
			pager.setCurrentItem(1);
		} else if (i == 2) {
			pager.setCurrentItem(2);
		} else if (i == 3) {
			pager.setCurrentItem(3);
		}
	}

	/**
	 * The order of tabs here fixes the position numbers used in getItem, onPageSelected and
	 * changeFrag. part_name becomes the tab title.
	 */
	public List<part> getParts() {
		List<part> parts = new ArrayList<part>();
		part p = new part();
		p.part_name = "小店";
		p.part_sa = "mt";
		p.part_type = "tj";
		parts.add(p);
		part p1 = new part();
		p1.part_name = "活动";
		p1.part_sa = "wzx";
		p1.part_type = "tzw2";
		parts.add(p1);
		part p2 = new part();
		p2.part_name = "演出";
		p2.part_sa = "wzw";
		p2.part_type = "tzq";
		parts.add(p2);
		part p3 =new part();
		p3.part_name="文章";
		p3.part_sa="wz";
		p3.part_type="tz";
		parts.add(p3);
		return parts;
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Built once per adapter, so the same part objects serve every title and id call.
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
		
			// The id comes from the part object's hash. FragmentPagerAdapter uses it to find a
			// fragment that was already added, and calls getItem only when none exists.
			return parts.get(position).hashCode();
		}

		@Override
		public int getCount() {
			return parts.size();
		}

		@SuppressWarnings("unchecked")
		@Override
		public Fragment getItem(int position) {
			// Each call creates a new fragment and stores it in the matching field, so those
			// fields point to the fragments the pager actually added. All pages share the type
			// FAV_TAG0 and differ only by part tag; the final else is not reached while getCount
			// returns four.
			LoadMoreListFragment fragment = null;
			String show_type = "0";
			if(position==0){
				  home_fragment = (MylikeXiaodianFragment) MylikeXiaodianFragment.newInstance(
							"FAV_TAG"+show_type ,"FAV_TAG0");
				fragment = home_fragment;
			}else if(position==1){
				 tiyan_fragment = (MylikeTiyanFragment) MylikeTiyanFragment.newInstance(
							"FAV_TAG"+show_type,"FAV_TAG4");
			  	fragment =tiyan_fragment;
			}
			else if (position == 2) {
				yanchu_fragment = (MylikeYanchuFragment) MylikeYanchuFragment.newInstance(
						"FAV_TAG"+show_type,"FAV_TAG5");
				fragment = yanchu_fragment;
			} else if (position == 3) {
				wenzhang_fragment = (MylikeWenzhangFragment) MylikeWenzhangFragment.newInstance(
						"FAV_TAG"+show_type,"FAV_TAG3");
				fragment = wenzhang_fragment;
			} else{
					wenzhang_fragment = (MylikeWenzhangFragment) MylikeWenzhangFragment.newInstance(
							"FAV_TAG"+show_type,"FAV_TAG3");
					fragment = wenzhang_fragment;
			}

			return fragment;
		}

	}
	@Override
	public void onDestroy() {
		containers.removeAllViews();
		super.onDestroy();
	}
	public void reLoad(String cityname, String cityid)
	{
		// Acts only on a new city name, and only once home_fragment exists. The name and id are
		// saved to preferences before the reload, so later page switches compare against the new
		// id.
		if (!old_select.equals(cityname) && home_fragment != null) {
			old_select = cityname;
			
			PerfHelper.setInfo("param_city_name", cityname);
			PerfHelper.setInfo("param_city_id", cityid);
			{
				// If page 0 is selected, home_fragment reloads with the new city id; for any other
				// selected page, tiyan_fragment reloads.
				if(select_index==0)
				{
				home_fragment.mPartType = cityid;
				home_fragment.initData();
				}
				else
				{
					tiyan_fragment.initData();	
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// city is read again from preferences on every resume, so reLoad() uses the latest city.
		// TCAgent page timing starts here and ends in onPause under the same class name.
		city=PerfHelper.getStringData("param_city_id");
		TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
	}

	@Override
	public void onPause(){
		super.onPause();
		TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
	}
	public void reLoad() 
	{
	
		// Does nothing until onResume has read a non-empty city.
		if(!"".equals(city))
		{
		if(select_index==0)
			{
			home_fragment.mPartType = city;
			home_fragment.initData();
			}
			
			
			else
			{
			tiyan_fragment.initData();
			}
		}
	}

}
