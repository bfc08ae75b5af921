/*
 * Hosts a ShakeFragment in R.id.search_content under the tag "shake" and connects it to a
 * ShakeListener, which reports shakes to that fragment. The listener is started in onCreate,
 * stopped in onPause and started again in onResume, so shakes are delivered only while the screen
 * is in front. The action bar is styled and then hidden. Back navigation through the home item,
 * the nback and txt1 views or the back key finishes the activity with the back animation.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quametor.shake.ShakeFragment;
import com.quametor.shake.ShakeListener;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;

public class ShakeActivity extends BaseActivity {
    ActionBar ab;
    ShakeFragment frag;
    /**
     * Created in onCreate; the null checks in onPause and onResume guard against its absence.
     */
    ShakeListener mShakeListener = null;
    MenuItem mi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		// The listener gets its target before the fragment transaction commits, so the fragment
		// receives callbacks as soon as it is registered.
		mShakeListener = new ShakeListener(this);
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction = fm.beginTransaction();
    	// After recreation the fragment manager already holds the tagged fragment, and it is
    	// reused so a second copy is not added. The title and action bar are set either
    	// way.
    	Fragment findresult = fm.findFragmentByTag("shake");
    	InitActivity.setTypeface(this, R.id.txt1);
    	TextView top_title = (TextView) findViewById(R.id.txt1);
    	top_title.setText("摇一摇");
    	if(findresult != null) {
    		frag = (ShakeFragment) findresult;
    		mShakeListener.setOnShakeListener((ShakeFragment)findresult);
    		mShakeListener.start();
        	// attach is used because the fragment already belongs to the manager, so adding it
        	// again would duplicate it.
        	fragmentTransaction.attach(findresult);
    		// commitAllowingStateLoss commits even after state has been saved, without throwing.
    		fragmentTransaction.commitAllowingStateLoss();
    	} else {
    		frag = new ShakeFragment();
    		mShakeListener.setOnShakeListener(frag);
    		mShakeListener.start();
	        // The tag "shake" is what findFragmentByTag looks up when the activity is recreated.
	        fragmentTransaction.add(R.id.search_content, frag,"shake");
	        fragmentTransaction.commitAllowingStateLoss();
    	}
    	configActionBar("摇一摇");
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
			ab.hide();
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
				break;
			default:
				break;
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
			case R.id.nback:
				finish();
				overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
				break;
			case R.id.txt1:
				finish();
				overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true without calling super, and every other key
		// goes to super.
		boolean ret = true; 
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return ret;        
	}
}
