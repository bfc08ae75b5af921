/*
 * Shows nearby items on a map in a fragment and, while the screen is in the foreground, listens
 * for AMap location fixes to show the current address in a title view. onCreate hands the list
 * from the intent extra "items" to a NearMapFragment tagged "sub", reusing the fragment the
 * manager still holds after recreation. onResume starts location requests through a
 * LocationManagerProxy, onPause removes them and onDestroy releases the proxy, so fixes reach the
 * title only between resume and pause.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.core.entity.Listitem;
import com.quametor.shj.fragment.NearMapFragment;
import com.obrera.xiaorizi.R;

import java.util.ArrayList;

public class NearMapActivity extends BaseActivity implements AMapLocationListener, android.location.LocationListener{
	ActionBar ab;

	NearMapFragment frag;
	TextView location_title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment findresult;
		// After recreation the fragment manager may still hold the "sub" fragment; looking it up
		// first avoids adding a second copy over it.
		findresult = getSupportFragmentManager().findFragmentByTag("sub");
		ArrayList<Listitem> items = (ArrayList<Listitem>) getIntent().getSerializableExtra("items");
		configActionBar("附近");
		if (findresult != null) {
			frag = (NearMapFragment) findresult;
			// A restored fragment gets the intent's items only when its own list is null; one that
			// still has data keeps it.
			if(frag.items == null){
				frag.initData(items);
			}
			fragmentTransaction.attach(findresult);
			// commitAllowingStateLoss commits even after state was saved, accepting that the
			// change may be lost on restore instead of throwing.
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			frag = new NearMapFragment();
			frag.initData(items);
			fragmentTransaction.add(R.id.content_frame, frag, "sub");
			fragmentTransaction.commitAllowingStateLoss();
		}
		// The title view must be found here, before onResume starts requests, because
		// onLocationChanged writes to it.
		location_title = (TextView) findViewById(R.id.location_title);
	}

	@SuppressLint("NewApi")
	public void configActionBar(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			ab.setTitle(title);
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation closes the screen with the same back animation as the Back key.
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		}
		return true;
	}


	@Override
	public void things(View v) {
		switch (v.getId()) {
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the custom exit animation, and the super call still runs and supplies
		// the return value.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Creates the proxy once and registers this activity for updates on every call; onResume calls
	 * it and onPause removes the registration, keeping one registration per visible period.
	 */
	private void init() {
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		}
		// Asks the "lbs" provider for fixes every 60*1000 = 60000 ms with 15 as the distance
		// threshold, delivered to onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData("lbs", 60*1000, 15, this);
	}
	/**
	 * The plain Android LocationListener callbacks are empty; only the AMap callback below changes
	 * the screen.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null fix shows the failure text, a fix with error code 0 shows its address, and any
		// other error code is only logged, leaving the title as it was.
		if (amapLocation == null) {
			location_title.setText("定位失败" );
		} else if (amapLocation != null
				&& amapLocation.getErrorCode() == 0) {
			location_title.setText("当前位置："+amapLocation.getAddress());
		}else{
			Log.e("AmapErr","Location ERR:"+amapLocation.getErrorCode());
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops updates while the screen is hidden so no fix writes to the title in the
		// background.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
		}
	}

	/**
	 * 销毁定位
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the proxy at the end of the activity; its updates were already removed in onPause.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
	}
}
