/*
 * Hosts two tabs in a ViewPager with a sliding tab strip. Tab 0 is a New_HomeFragment and tab 1 is
 * a TopicSinglerListFragment, both created by MyPagerAdapter, which keeps references to them. When
 * a tab is selected, or when reLoad is called, the stored city id is compared with what the tab
 * last loaded, and initData runs on that tab if they differ. The inflated main view is kept across
 * onCreateView calls, and only its wrapper layout is rebuilt.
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
import com.quametor.shj.ui.FrameActivity;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;
import com.core.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

public class New_PartFragment extends Fragment {
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	LinearLayout containers;
	public New_HomeFragment home_fragment;
	public TopicSinglerListFragment topic_Fragment;
	View main_view;
	Context mContext;
	TextView text_reflash;
	View text_reflash_content;
	public int mCurrentSelect,select_index;
	public String old_select = "";
	public String city = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The saved tab index is read here, and initFragment applies it when the pager is first
		// built.
		if(savedInstanceState!=null && savedInstanceState.containsKey("mCurrentSelect_key")){
			mCurrentSelect = savedInstanceState.getInt("mCurrentSelect_key");
		}
		if(main_view==null){
			containers = new LinearLayout(getActivity());
			main_view = inflater.inflate(R.layout.new_fragment_part,null);
			mContext = getActivity();
			containers.addView(main_view);
			initFragment();
		}else{
			
			// The old wrapper is emptied first because a view can have only one parent. Adding
			// main_view to the new wrapper would throw while it is still attached.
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
		tabs = (PagerSlidingTabStrip) main_view.findViewById(R.id.tabs);
		text_reflash = (TextView) main_view.findViewById(R.id.text_reflash);
		text_reflash_content = main_view.findViewById(R.id.text_reflash_content);
		tabs.setShouldExpand(true);
		tabs.setIndicatorHeight(ShareApplication.dip2px(2.5f));
		pager = (ViewPager) main_view.findViewById(R.id.pager);
		// FragmentPagerAdapter tags its fragments using the pager's view id, so each instance gets
		// a distinct id from hashCode().
		pager.setId(hashCode());
		tabs.setIndicatorColor(Color.parseColor("#32acf9"));
		tabs.setTextColor(Color.parseColor("#676767"));
		tabs.setTextSize((int)getResources().getDimension(R.dimen.text_size_16));
		adapter = new MyPagerAdapter(
				((FragmentActivity) mContext).getSupportFragmentManager());
		pager.setAdapter(adapter);
		// A margin of 4 dp is 8 px on a screen of density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		
		pager.setCurrentItem(mCurrentSelect);
		select_index = pager.getCurrentItem();
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				String city_id = PerfHelper.getStringData("param_city_id");
				FrameActivity parentActivity = (FrameActivity) getActivity();
				// changeline gets the previously selected index, because select_index is only
				// updated at the end of this method.
				parentActivity.changeline(select_index);
				if(position == 1){
					text_reflash.setVisibility(View.GONE);	
					text_reflash_content.setVisibility(View.GONE);
					// The topic tab loads when it has no rows yet, or when the stored city id
					// differs from the one it last used.
					if(topic_Fragment!=null && ((topic_Fragment.mlistAdapter == null || topic_Fragment.mlistAdapter.datas == null || topic_Fragment.mlistAdapter.datas.size()== 0))){
						topic_Fragment.initData();
					}else if(topic_Fragment!=null && !city_id.equals(topic_Fragment.city_id)){
						topic_Fragment.initData();
					}
				}
				if(position == 0){
					// For the home tab, mPartType holds the city id, so a mismatch reassigns it
					// and reloads.
					if(!city_id.equals(home_fragment.mPartType)){
						home_fragment.mPartType = city_id;
						home_fragment.initData();
					}
				}
				select_index = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	public void changeFrag(int i) {
		PerfHelper.getStringData("param_city_id");
		// Any value other than 0 selects tab 1, e.g. 5 goes to tab 1.
		if(i == 0){
			pager.setCurrentItem(0);
		}else{
			pager.setCurrentItem(1);
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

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
			// The item id comes from the part object's hashCode and, together with the pager id,
			// forms the fragment manager's tag.
			return parts.get(position).hashCode();
		}

		@Override
		public int getCount() {
			return parts.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if(position == 0){
				
				// The created fragments are also kept in fields so onPageSelected and reLoad can
				// reach them.
				fragment = home_fragment = new New_HomeFragment();
			}else{
				fragment = topic_Fragment = TopicSinglerListFragment.newInstance(parts.get(position).part_sa,parts.get(position).part_name,
						position,pager);
				// The topic list gets the refresh label and its container, so its update() shows
				// or hides them.
				topic_Fragment.settext_reflash(text_reflash,text_reflash_content);
			}
			return fragment;
		}
	}

	public List<part> getParts() {
		// The tab list is fixed at two parts, and the order gives the positions used by getItem:
		// index 0 is home and index 1 is topic.
		List<part> parts = new ArrayList<part>();
		part p = new part();
		p.part_name = "美天";
		p.part_sa = "mt";
		p.part_type = "tj"; 
		parts.add(p);
		part p1 = new part();
		p1.part_name = "美辑";
		p1.part_sa = "mj";
		p1.part_type = "tj"; 
		parts.add(p1);
		return parts;
	}
	@Override
	public void onDestroy() {
		containers.removeAllViews();
		super.onDestroy();
	}
	public void reLoad(String init,String city_id) {
		// Runs only when the chosen name changes and the home tab exists. The name and id are
		// saved before the current tab reloads.
		if(!old_select.equals(init) && home_fragment != null){
			old_select = init;
			PerfHelper.setInfo("param_city_name", init);
			PerfHelper.setInfo("param_city_id", city_id);
			if(select_index == 0){
				home_fragment.mPartType = city_id;
				home_fragment.initData();
			}else{
				topic_Fragment.initData();
			}
			
		}
	}
    @Override
    public void onResume() {
    	super.onResume();
    	// city is captured on every resume, and reLoad() stays a no-op while it is still "".
    	city = PerfHelper.getStringData("param_city_id");
    	TCAgent.onPageStart(getActivity(), getClass().getSimpleName()); 
    }
    @Override
    public void onPause() {
    	super.onPause();
    	TCAgent.onPageEnd(getActivity(), getClass().getSimpleName()); 
    }

	public void reLoad() {
		if(!"".equals(city)){
			// The id is read again here, so a change made since onResume is the one passed to the
			// home tab.
			city = PerfHelper.getStringData("param_city_id");
			if(select_index == 0){
				home_fragment.mPartType = city;
				home_fragment.initData();
			}else{
				topic_Fragment.initData();
			}
		} 
	}
}
