/*
 * Hosts a two-tab screen: a ViewPager whose adapter creates LHbzbbFragment for tab 0 and
 * LHjqjxFragment for tab 1, with a PagerSlidingTabStrip above it. The city label opens
 * LHSelectCityActivity with lhtype "city". Its result is saved to PerfHelper and reloads the
 * visible tab, and it sets isChange so the other tab reloads once when next selected. reLoad
 * offers a similar refresh to outside callers. The LHCITY_SET preference holds "1" after creation
 * and resume, and is cleared on pause, back and close.
 */
package com.quametor.shj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.core.controll.basefragment.LoadMoreListFragment;
import com.core.entity.part;
import com.core.utils.PerfHelper;
import com.quametor.shj.fragment.LHbzbbFragment;
import com.quametor.shj.fragment.LHjqjxFragment;
import com.quametor.shj.view.PagerSlidingTabStrip;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class LiveHouseActivity extends BaseActivity {
	Context mContext;
	// 滚动标题
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	TextView lhcity;
	/**
	 * Read once, by setCurrentItem in initView; left at 0 the pager opens on tab 0.
	 */
	public int mCurrentSelect; // 当前选中的tab，决定初始化页面
	public int select_index; // 当前选中的tab

	// 本周播报
	public LHbzbbFragment home_fragment;
	// 近期精选
	public LHjqjxFragment topic_Fragment;
	/**
	 * Last name passed to reLoad(String, String); a repeat of the same name returns early.
	 */
	public String old_select = "";
	/**
	 * Id from the last city result, "" until one arrives; reLoad() does nothing while it is empty.
	 */
	public String city = "";
	Typeface tf;
	/**
	 * Set when a city result reloads the visible tab; onPageSelected then reloads the tab being
	 * switched to with param_city_id and clears the flag, so only one switch reloads.
	 */
	boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livehouse);
		mContext = this;
		PerfHelper.setInfo("LHCITY_SET", "1");
		initView();
		InitActivity.setTypeface(mContext, R.id.lhtitle1);
		InitActivity.setTypeface(mContext, R.id.lhtitle);
	}

	public void initView() {
		tf = InitActivity.getTypeFace();
		InitActivity.setTypeface(mContext, R.id.lhcity);
		lhcity = (TextView) findViewById(R.id.lhcity);
		
		System.out.println(PerfHelper.getStringData("LHCITY_SET_ID")+"====="+PerfHelper.getStringData("LHCITY_SET_NAME"));
		// A first visit seeds the saved city from the general param_city_* values; later visits
		// show the stored LHCITY_SET_NAME.
		if(PerfHelper.getStringData("LHCITY_SET_ID").equals("")){
			PerfHelper.setInfo("LHCITY_SET_ID", PerfHelper.getStringData("param_city_id"));
			PerfHelper.setInfo("LHCITY_SET_NAME", PerfHelper.getStringData("param_city_name"));
			lhcity.setText(PerfHelper.getStringData("param_city_name"));
		} else {
			lhcity.setText(PerfHelper.getStringData("LHCITY_SET_NAME"));
		}
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setShouldExpand(true);
		tabs.setIndicatorHeight(ShareApplication.dip2px(1));
		pager = (ViewPager) findViewById(R.id.pager);
		// Gives the pager an id from the activity's hash code; FragmentPagerAdapter tags its
		// fragments with the container id and getItemId.
		pager.setId(hashCode());
		tabs.setIndicatorColor(Color.parseColor("#666666"));
		tabs.setTextColor(Color.parseColor("#999999"));
		tabs.setBackgroundColor(Color.parseColor("#ffffff"));
		tabs.checkpage(1);
		int fontsize = (int) getResources().getDimension(R.dimen.text_size_18);
		tabs.setTextSize(fontsize);
		tabs.setTypeface(tf, 0);
		adapter = new MyPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager());

		pager.setAdapter(adapter);

		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setViewPager(pager); // 设置viewpager 控件
		pager.setCurrentItem(mCurrentSelect); // 设置当前选择项

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				String city_id = PerfHelper.getStringData("param_city_id");
				// Only the reloads are conditional; select_index is updated on every page change.
				if (position == 1 && isChange) {
					topic_Fragment.mPartType = city_id;
					topic_Fragment.initData();
					isChange = false;
				}
				if (position == 0 && isChange) {
					home_fragment.mPartType = city_id;
					home_fragment.initData();
					isChange = false;
				}

				select_index = position;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * The order fixes tab positions: index 0 is 本周播报 and index 1 is 近期精选, and index 1's part_sa
	 * and part_name are passed to LHjqjxFragment.newInstance.
	 */
	public List<part> getParts() {
		List<part> parts = new ArrayList<part>();

		part part1 = new part();
		part1.part_name = "本周播报";
		part1.part_sa = "mt";
		part1.part_type = "tj1";
		parts.add(part1);

		part part2 = new part();
		part2.part_name = "近期精选";
		part2.part_sa = "mj";
		part2.part_type = "tj";
		parts.add(part2);

		return parts;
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
			part obj = parts.get(position);

			return obj.hashCode();
		}

		public int getCount() {
			return parts.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Stores each new fragment in home_fragment or topic_Fragment as it is made, so those
			// fields stay null until the pager asks for that position; any position other than 0
			// makes an LHjqjxFragment.
			LoadMoreListFragment fragment = null;
			if (position == 0) {
				 fragment = home_fragment = new LHbzbbFragment();
			} else {
				 fragment = topic_Fragment = LHjqjxFragment.newInstance(
						parts.get(position).part_sa,
						parts.get(position).part_name, position, pager);
			}
			return fragment;
		}
	}

	/***
	 * 重新load
	 */
	public void reLoad(String city1_name, String city1_id) {
		// Skips when the name matches the previous call or tab 0's fragment does not yet exist.
		// Otherwise it stores the name and id as param_city_* and reloads only the visible tab,
		// and tab 0 also gets the id as mPartType.
		if (old_select.equals(city1_name)) {
			return;
		}
		if (home_fragment == null) {
			return;
		}
		old_select = city1_name;
		PerfHelper.setInfo("param_city_name", city1_name);
		PerfHelper.setInfo("param_city_id", city1_id);
		if (select_index == 0) {
			home_fragment.mPartType = city1_id;
			home_fragment.initData();
		} else if (select_index == 1){
			topic_Fragment.initData();
		}
	}

	/***
	 * 重新load
	 */
	public void reLoad() {
		// Uses the id from the last city result: select_index 0 reloads tab 0 with it as
		// mPartType, and any other index reloads tab 1.
		if (!"".equals(city)) {
			PerfHelper.getStringData("param_city_id");
			if (select_index == 0) {
				home_fragment.mPartType = city;
				home_fragment.initData();
			} else {
				topic_Fragment.initData();
			}
		}

	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case R.id.nback:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			PerfHelper.setInfo("LHCITY_SET", "");
			break;
		case R.id.lhcity:
			final Intent intent = new Intent();
			intent.setClass(mContext, LHSelectCityActivity.class);
			intent.putExtra("lhtype", "city");
			// Request code 0 is the case onActivityResult handles.
			startActivityForResult(intent, 0);
			overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
			break;
		case R.id.lhtitle1:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			PerfHelper.setInfo("LHCITY_SET", "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing intent or empty text means no selection was returned, so nothing changes.
		if (data == null || data.getStringExtra("result") == null || data.getStringExtra("result").length() == 0) {
			return;
		}
		switch (requestCode) {
		case 0:
			if (data != null) {
				String txt = data.getStringExtra("result");
				lhcity.setText(txt);
				city = data.getStringExtra("number"); //城市id
				// Ids starting with "0" collapse to "0"; the catch-all row from
				// LHSelectCityActivity carries number "0", so choosing it stores id "0".
				if(city.substring(0,1).equals("0")){
					city = "0";
				}
				PerfHelper.setInfo("LHCITY_SET_ID",city);
				PerfHelper.setInfo("LHCITY_SET_NAME",txt);
				
				// The visible tab reloads straight away, while isChange makes the other tab reload
				// on its next selection.
				if (!"".equals(city)) {
					if (select_index == 0) {
						isChange = true;
						home_fragment.initData();
					} else {
						isChange = true;
						topic_Fragment.initData();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 按返回键关闭activity
		// Back finishes the screen and clears LHCITY_SET; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			PerfHelper.setInfo("LHCITY_SET", "");
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page name is the class's simple name, matching onPageStart in onResume,
		// and LHCITY_SET is cleared here and set back to "1" there.
		TCAgent.onPageEnd(mContext, this.getClass().getSimpleName());
		PerfHelper.setInfo("LHCITY_SET", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		PerfHelper.setInfo("LHCITY_SET", "1");
		TCAgent.onPageStart(mContext, this.getClass().getSimpleName());
	}

}
