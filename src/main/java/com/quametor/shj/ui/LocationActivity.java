/*
 * Runs a nearby-places screen that swaps a map fragment and a list fragment in one container and
 * feeds them a location fix and keyword searches. onCreate shows the map first, wires the search
 * box, then starts AMap location requests. onLocationChanged keeps the fix and city, hands
 * coordinates or an address search to the current fragment, and stops updates after the first good
 * fix. The frag field holds the fragment last attached, and items carries loaded data across each
 * switch. Updates are removed on pause and requested again on resume only while no successful fix
 * is held.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.actionbarsherlock.app.ActionBar;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.core.entity.Listitem;
import com.core.loadimage.Utils;
import com.quametor.shj.fragment.NearMapFragment;
import com.quametor.shj.fragment.Near_List_SinglerListFragment;
import com.obrera.xiaorizi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.obrera.xiaorizi.activity.InitActivity;

public class LocationActivity extends BaseActivity implements AMapLocationListener, android.location.LocationListener {
	Context mContext;
	Fragment frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		mContext = this;
		// These three views must be found before changeFragment("map"), which sets their text and
		// image.
		location_title = (TextView) findViewById(R.id.location_title);
		location_title.setTypeface(InitActivity.getTypeFace());
		find_map = (TextView) findViewById(R.id.find_map);
		find_mappic = (ImageView) findViewById(R.id.find_mappic);

		// frag is still null here, so nothing is detached, and the new map fragment receives
		// items, which is also still null.
		changeFragment("map");//默认加载地图模式
		configActionBar("附近");

		init();
		InitActivity.setTypeface(this, R.id.find_map);
	}


	@SuppressLint("NewApi")
	public void configActionBar(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			ab.setTitle("   ");
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);//显示返回按钮
			ab.setDisplayShowHomeEnabled(false);//不显示logo图标，用返回按钮代替
		}
		// Runs even without a support action bar, because the search box is looked up in the
		// activity layout.
		initActionBarTitle();
	}

	private void initActionBarTitle() {
		final EditText find_text = (EditText) findViewById(R.id.find_text);
		find_text.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is handled; returning false for other actions leaves them
				// to the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String text = find_text.getText().toString();
					// An empty query is consumed with a toast, and the keyboard stays open.
					if (text.equals("")) {
						Utils.showToast("关键字不能为空");
						return true;
					}
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("keywords", text);
					// The list search also gets city from the last successful fix, which is null
					// before any fix. Exceptions are caught so the keyboard is still hidden.
					try {
						if (frag instanceof NearMapFragment) {
							((NearMapFragment) frag).search(text);
						} else if (frag instanceof Near_List_SinglerListFragment) {
							((Near_List_SinglerListFragment) frag).search(text,city);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					//隐藏软键盘:
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(find_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
	}


	/**
	 * Detaches the current fragment, sets the toggle label and icon to name the other mode, then
	 * reattaches the fragment already tagged with tag or creates one. For example, from map mode
	 * changeFragment("list") sets the label to "地图" and the icon to map_map.
	 */
	public void changeFragment(String tag) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Fragments are detached rather than removed, so a tag found here is reused instead of
		// rebuilt.
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(tag);
		if (frag != null)
			fragmentTransaction.detach(frag);
		if ("list".equals(tag)) {
			isListModel = true;
			location_title.setVisibility(View.GONE);
			find_map.setText("地图");
			find_mappic.setImageResource(R.drawable.map_map);
		} else if ("map".equals(tag)) {
			isListModel = false;
			location_title.setVisibility(View.GONE);
			find_map.setText("列表");
			find_mappic.setImageResource(R.drawable.map_list);
		}
		if (findresult != null) {
			frag = findresult;
			// A reused fragment gets items, taken from the outgoing fragment in things just before
			// the switch.
			if(frag instanceof Near_List_SinglerListFragment){
				((Near_List_SinglerListFragment)frag).setAdapter(items);
			}else if(frag instanceof NearMapFragment){
				((NearMapFragment)frag).setAdapter(items);
			}
			fragmentTransaction.attach(findresult);
			// commitAllowingStateLoss does not throw after the state is saved, but the change can
			// be lost if the activity is restored.
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			if ("list".equals(tag)) {//附近列表
				frag = Near_List_SinglerListFragment.newInstance("order", "附近");
				// A new list fragment gets coordinates now only if a successful fix is already
				// held; otherwise onLocationChanged supplies them later.
				if (amapLocation!=null && amapLocation.getErrorCode() == 0) {// 定位成功回调信息，设置相关消息
					if(frag!=null && frag instanceof Near_List_SinglerListFragment){
						((Near_List_SinglerListFragment) frag).initData(""+amapLocation.getLatitude(),""+amapLocation.getLongitude());
					}
				}
				
			} else if ("map".equals(tag)) {//地图
				frag = new NearMapFragment();
				((NearMapFragment) frag).initData(items);//注入已经获取到的数据
			}
			// Adding with the tag lets findFragmentByTag find this fragment on later switches.
			fragmentTransaction.add(R.id.content_frame, frag, tag);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	ArrayList<Listitem> items;
	boolean isListModel = true;

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		case R.id.find_mappic: {
			// Leaving list mode needs a loaded adapter; until then the toast is shown and no
			// switch happens.
			if (frag instanceof Near_List_SinglerListFragment&&((Near_List_SinglerListFragment) frag).mlistAdapter != null) {
				items = (ArrayList<Listitem>) ((Near_List_SinglerListFragment) frag).mlistAdapter.datas;
				changeFragment("map");
			}else if(frag instanceof NearMapFragment){
				items = ((NearMapFragment)frag).items;
				changeFragment("list");
			} else {
				Utils.showToast("正在加载");
			}
		}
			break;
		case R.id.find_map: {
			TextView find_map = (TextView) view;
			// changeFragment only ever sets one of these two labels, so this check passes once
			// either mode has been shown.
			if ("地图".equals(find_map.getText().toString())||"列表".equals(find_map.getText().toString())) {
				if (frag instanceof Near_List_SinglerListFragment&&((Near_List_SinglerListFragment) frag).mlistAdapter != null) {
					items = (ArrayList<Listitem>) ((Near_List_SinglerListFragment) frag).mlistAdapter.datas;
					changeFragment("map");
				}else if(frag instanceof NearMapFragment){
					items = ((NearMapFragment)frag).items;
					changeFragment("list");
				} else {
					Utils.showToast("正在加载");
				}
			}
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the custom exit animation, and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	TextView location_title, find_map;
	ImageView find_mappic;
	/**
	 * 定位相关
	 */
	private LocationManagerProxy mLocationManagerProxy;
	ActionBar ab;

	/**
	 * 清空查询栏
	 */
	public void clean() {
		EditText et = (EditText) findViewById(R.id.find_text);
		et.setText("");
		et.setHint("店名，城市");
	}

	/**
	 * 初始化定位
	 */
	private void init() {
		// The proxy is created once and reused when updates are requested again on resume.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		}
		// The interval is 60 * 1000 ms, one minute between updates, and 15 is the minimum distance
		// change. Updates are requested here in onCreate, and again on resume while no fix has arrived.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}
	
	private boolean locationPaused;

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate, locationPaused is false, so no second request is
		// made.
		if (locationPaused && (amapLocation == null || amapLocation.getErrorCode() != 0)) {
			init();
		}
		locationPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After a pause, updates are requested again on resume until a fix arrives.
		mLocationManagerProxy.removeUpdates(this);
		locationPaused = true;
	}

	/**
	 * 销毁定位
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
	}

	/**
	 * These platform listener callbacks do nothing; fixes arrive through the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	String city;
	AMapLocation amapLocation;
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A null callback shows the failure text and keeps any earlier fix.
		if (aLocation == null) {
			location_title.setText("定位失败");
			return;
		}else{
			amapLocation = aLocation;
		}
		// amapLocation is non-null here; an error code other than 0 is only logged, and updates
		// keep arriving.
		if (amapLocation!=null && amapLocation.getErrorCode() == 0) {
			// 定位成功回调信息
			location_title.setText("当前位置："+amapLocation.getAddress());
			city = amapLocation.getCity();
			if(frag!=null && frag instanceof Near_List_SinglerListFragment){
				((Near_List_SinglerListFragment) frag).initData(""+amapLocation.getLatitude(),""+amapLocation.getLongitude());
			}else if(frag instanceof NearMapFragment){
				((NearMapFragment) frag).search(aLocation.getAddress(),city);
			}
			// Because this fix succeeded, onResume will not request updates again.
			mLocationManagerProxy.removeUpdates(this);//获取到第一个数据就停止更新
		} else {
			Log.e("AmapErr", "Location ERR:" + amapLocation.getErrorCode());
		}
	}
}
