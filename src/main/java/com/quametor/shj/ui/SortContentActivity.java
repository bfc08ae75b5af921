/*
 * Hosts a category listing: the intent's "key" and "name" extras select the content of
 * New_SortContentFragment and the txt1 title. The fragment sits in R.id.search_content under the
 * tag "sort", so a recreated activity that finds it in the fragment manager reattaches it instead
 * of adding another copy. The action bar is configured and then hidden. The back key, the nback
 * view and the title each close the screen with the same back animation.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quametor.shj.fragment.New_SortContentFragment;
import com.quametor.shj.fragment.SearchFragment;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;

public class SortContentActivity extends BaseActivity implements SearchFragment.OnLoadListener {
	ActionBar ab;
	MenuItem mi; 
	New_SortContentFragment frag;
	String key="";
	String name="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		InitActivity.setTypeface(this, R.id.txt1);
		Intent i=getIntent();
		key=i.getStringExtra("key");
		name=i.getStringExtra("name");
	
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// On recreation the fragment manager has already restored the tagged fragment, and reusing
		// it avoids stacking a second list in the container.
		Fragment findresult = getSupportFragmentManager().findFragmentByTag("sort");
		if(findresult!=null)
		{
			frag=(New_SortContentFragment) findresult;
			fragmentTransaction.attach(findresult);
			fragmentTransaction.commitAllowingStateLoss();
		}else{			
			frag=new New_SortContentFragment();
			// The fragment that is added receives key through newInstance. The tag "sort" is what
			// later lookups rely on.
			fragmentTransaction.add(R.id.search_content, New_SortContentFragment.newInstance(key),"sort");
			fragmentTransaction.commitAllowingStateLoss();
		}
		TextView txt1=(TextView) findViewById(R.id.txt1);
		txt1.setText(name);
		configActionBar(name);
		
		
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
		
		}
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	 @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {    
		 boolean r = true; 
		 // Back is consumed here and returns true without reaching the superclass. Every other key
		 // goes to super.onKeyDown.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {      
			 finish();
			 overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		 }else{    
			 r = super.onKeyDown(keyCode, event);    
		 }    
		 return r;   
		 } 

	/**
	 * Empty callbacks required by SearchFragment.OnLoadListener. Neither a success nor a failure
	 * changes this screen.
	 */
	@Override
	public void loadSuccess() {
		
	}

	@Override
	public void loadFail() {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				
			}});
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback:// 退出
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
			case R.id.txt1:// 退出
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
	}
}
