/*
 * Base for screens that hide the action bar, close themselves on the ACTIVITY_FINSH broadcast and
 * report page views to TCAgent on resume and pause. The receiver registered in onCreate is removed
 * by finish or onDestroy, whichever runs first. Subclasses handle their clicks in things.
 */
package com.quametor.shj.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseActivity extends SherlockFragmentActivity {

	public static String ACTIVITY_FINSH = "com.quametor.activity.finish";

	// Activity finish
	FinishCastReceiver finishBroadCastReceiver;

	public abstract void things(View view);

	/**
	 * The action bar is hidden before super.onCreate, and every subclass gets its finish receiver
	 * registered here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		if(getSupportActionBar()!=null){
			getSupportActionBar().hide();
		}
		super.onCreate(savedInstanceState);
		
		setFinish();
	}

	// 注册广播，收到 ACTIVITY_FINSH 时关闭当前 Activity
	public void setFinish() {
		finishBroadCastReceiver = new FinishCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTIVITY_FINSH);
		registerReceiver(finishBroadCastReceiver, intentFilter);
	}

	@Override
	public void finish() {
		// Unregistering before super.finish means a later finish broadcast no longer reaches this
		// instance.
		unregisterFinish();
		super.finish();
	}

	// An unset view tag adds nothing to the text built from it.
	protected static String orEmpty(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * Errors from unregisterReceiver are ignored and the field is nulled, so whichever of finish
	 * and onDestroy runs second does nothing.
	 */
	private void unregisterFinish() {
		if (finishBroadCastReceiver != null) {
			try {
				unregisterReceiver(finishBroadCastReceiver);
			} catch (Exception e) {
			}
			finishBroadCastReceiver = null;
		}
	}

	public class FinishCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			BaseActivity.this.finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this); // 页面统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterFinish();
		super.onDestroy();
	}
}
