/*
 * Shows a tabbed detail screen whose pages come from a JSON array passed in the launching intent's
 * "data" extra. Each element's "title" becomes a tab label, and its "des" HTML becomes the text of
 * that tab's fragment. onCreate stores the string in json before initFragment builds the adapter,
 * because the adapter parses json when it is constructed. initFragment links the ViewPager to the
 * PagerSlidingTabStrip, and the selected page survives recreation through the saved-state bundle.
 * A rightward fling on the first page, the home button or Back all close the screen with the same
 * exit animation.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.app.ShareApplication;
import com.core.entity.part;
import com.obrera.xiaorizi.view.PagerSlidingTabStrip;
import com.obrera.xiaorizi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MoreInfoActivity extends BaseActivity {
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;
	
	Context mContext;

	public int mCurrentSelect;
	private ViewPager pager;
	
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initFragment applies the restored index later through setCurrentItem; on a fresh start
		// it stays 0.
		if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentSelect_key")) {
			mCurrentSelect = savedInstanceState.getInt("mCurrentSelect_key");
		} 
		setContentView(R.layout.fragment_web);
		json=getIntent().getStringExtra("data");
		initFragment();
		gestureDetector = new GestureDetector(this, onGestureListener);
		configActionBar();
	}
	
	@SuppressLint("NewApi")
	public void configActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
		actionBar.setTitle("活动详情");
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
		return true;
	}

	
	//-------------手势返回 Start-------------//
	private GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector before normal dispatch, so a fling is seen even when a
		// child view consumes the events.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Integer division on pixel counts: on a 1080-pixel-wide screen the threshold is 108,
			// so a horizontal drag of 108 px or less is ignored.
			float x_limit = dm.widthPixels / 10;
			float y_limit = dm.heightPixels / 10;
			float x_abs = Math.abs(x);
			float y_abs = Math.abs(y);

			// Only mostly horizontal flings count: a fling of x=200, y=150 passes this test, while
			// x=100, y=150 does not.
			if (x_abs >= y_abs) {
				if (x > x_limit || x < -x_limit) {
					// Only a rightward fling on the first page closes the screen; on later pages
					// the swipe is left to the pager.
					if (x > 0 && pager.getCurrentItem() == 0) {
						finish();
						overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
					}
				}
			}
			return true;
		}
	};

	String json;
	/**
	 * Maps each array element to a part, keeping "title" in part_name and "des" in
	 * part_updatetime. On a JSONException the list holds only the elements read before the
	 * failure, so a string that is not an array yields an empty list and zero tabs.
	 */
	public  List<part> parseJson(String json){
		List<part> parts=new ArrayList<part>();
		try{
			JSONArray ja=new JSONArray(json);
			int count=ja.length();
			for(int i = 0;i<count;i++){
				part p =new part();
				JSONObject obj=ja.getJSONObject(i);
				p.part_name=obj.getString("title");
				p.part_updatetime=obj.getString("des");
				parts.add(p);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return parts;
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {

		
		/**
		 * Runs once when the adapter is created, so json must already be set; later changes to
		 * json are not seen.
		 */
		List<part> parts=parseJson(json);
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public Object instantiateItem(android.view.ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return parts.get(position).part_name;
		}
		
		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter combines this id with the container id to tag and reuse its
			// fragments, so fragment reuse follows the part object's hash code.
			return parts.get(position).hashCode();
		}
		

		@Override
		public int getCount() {
			return parts.size();
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bu=new Bundle();
			// part_updatetime holds the "des" HTML copied in parseJson.
			bu.putString("des", parts.get(position).part_updatetime);
			ItemsFragment it=new ItemsFragment();
			it.setArguments(bu);
			return it;
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mCurrentSelect_key", pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	public void initFragment() {
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setShouldExpand(true);
		tabs.setIndicatorHeight(ShareApplication.dip2px(2.5f));
		pager = (ViewPager) findViewById(R.id.pager);
		// Gives the pager an id taken from the activity's hash; FragmentPagerAdapter's fragment
		// tags include this id.
		pager.setId(hashCode());
		tabs.setIndicatorColor(getResources().getColor(R.color.price_color));
		tabs.setTextColor(Color.parseColor("#252525"));
		tabs.setTextSize((int) getResources().getDimension(R.dimen.text_size_18));
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setPageMargin(0);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		// Must follow setAdapter, since before that the pager has no pages to select.
		pager.setCurrentItem(mCurrentSelect);
	}
	
	public static class ItemsFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.listitem_moreinfo, null);
			TextView tv=(TextView) view.findViewById(R.id.des);
			// Renders as HTML the "des" argument that MyPagerAdapter.getItem put in the bundle.
			tv.setText(Html.fromHtml(getArguments().getString("des")));
			return view;
		}
	}

	@Override
	public void things(View view) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
