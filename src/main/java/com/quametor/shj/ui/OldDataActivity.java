/*
 * Hosts a SearchFragment in search mode full screen, under an action bar titled for search. The
 * fragment is added once under the tag "sub" and reattached from the fragment manager when the
 * activity is recreated. Up, Back and the view with id back all close the screen with the same
 * up/down animation.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.quametor.shj.fragment.SearchFragment;
import com.obrera.xiaorizi.R;

public class OldDataActivity extends BaseActivity {
	Fragment frag;

	ActionBar ab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The no-title feature has to be requested before any content is set, so it comes ahead of
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);	
        
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment findresult;
		findresult = getSupportFragmentManager().findFragmentByTag(
				"sub");			
		// A fragment restored by the manager is reattached instead of adding a second one.
		if (findresult != null) {
			frag = findresult;
			fragmentTransaction.attach(findresult);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			Bundle bu = new Bundle();		
			bu.putString("mPartType", "search");
			bu.putString("mOldType", "search");
			frag = SearchFragment.newInstance("search", "search",0,null);
			// setArguments runs after the factory call, so this bundle, with both type keys set to
			// "search", becomes the fragment's arguments.
			frag.setArguments(bu);
			fragmentTransaction.add(R.id.content_frame, frag,
					"sub");
			fragmentTransaction.commitAllowingStateLoss();
		}
		// The action bar is set up after the transaction is committed; configActionBar does
		// nothing when there is no support action bar.
		configActionBar("搜索");
    }
	 @SuppressLint("NewApi")
	public void configActionBar(String title){
	     if(getSupportActionBar()!=null){
	    	 getSupportActionBar().show();
	     ab =getSupportActionBar();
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
			// Only the home item is handled, yet true is returned for every item, so none is
			// passed on.
			case android.R.id.home:
			                finish();
			                overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
		}
		return true;
	}
	

     @Override
     protected void onResume() {
         super.onResume();
     }

     @Override
     protected void onPause() {
         super.onPause();
     }

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the up/down animation, and the super call still runs and supplies the
		// return value.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
		}
		return super.onKeyDown(keyCode, event);
	}
}
