/*
 * Shows the personal center fragment, with a settings action in the action bar. onCreate reuses
 * the fragment tagged "sub" or adds a new one to search_content, and clicks routed to things are
 * passed on to that fragment. The home button and the back key both finish with an upward
 * animation, while any other menu item opens SettingActivity.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quametor.shj.fragment.NewPersonalCenterActivity;
import com.quametor.shj.fragment.SearchFragment;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.SettingActivity;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity implements SearchFragment.OnLoadListener {

	NewPersonalCenterActivity frag;
	ActionBar ab;
	MenuItem mi;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_search);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Reattaching an existing fragment after recreation keeps a single instance in
		// search_content.
		Fragment findresult = fm.findFragmentByTag("sub");
		if (findresult != null) {
			frag = (NewPersonalCenterActivity) findresult;
			fragmentTransaction.attach(findresult);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			frag = new NewPersonalCenterActivity();
			fragmentTransaction.add(R.id.search_content, frag, "sub");
			fragmentTransaction.commitAllowingStateLoss();
		}
		configActionBar("个人中心");
	}

	@SuppressLint("NewApi")
	public void configActionBar(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle(title);
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			// 是否显示icon
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This item is added without an id, so selecting it falls to the default branch of
		// onOptionsItemSelected.
		MenuItem mult_choise = menu.add("设置");
		mult_choise.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
			break;
		// Any id other than home opens SettingActivity, and the settings item added in
		// onCreateOptionsMenu lands here.
		default:
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			overridePendingTransition(com.quametor.controll.R.anim.init_in,
					com.quametor.controll.R.anim.init_out);
			break;
		}
		return true;
	}

	@Override
	public void things(View view) {
		// frag is assigned in onCreate, so view clicks reach the fragment's own things handler.
		if (frag != null) {
			frag.things(view);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		// Back is consumed by returning true after finishing, so the base class never handles it.
		// All other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	/**
	 * These are callbacks of SearchFragment.OnLoadListener. loadFail posts a Runnable to the UI
	 * thread through runOnUiThread.
	 */
	@Override
	public void loadSuccess() {
		
	}

	@Override
	public void loadFail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

}
