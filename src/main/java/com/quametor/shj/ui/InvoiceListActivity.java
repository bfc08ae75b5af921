/*
 * Hosts the order list fragment from which invoice orders are chosen, and hands the choice back to
 * its caller when it closes. onCreate reuses the fragment tagged "sub" if the manager already
 * holds one. Otherwise it adds a new one whose arguments name the "invoice_list" type. Because
 * finish is overridden, leaving by the home button or by the back key both return the fragment's
 * getParam intent as the result.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.quametor.shj.fragment.InvoiceSinglerListFragment;
import com.obrera.xiaorizi.R;

/**
 * 我要开发票的订单列表
 */
public class InvoiceListActivity extends BaseActivity {

	InvoiceSinglerListFragment frag;
	ActionBar ab;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_show);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// After recreation the manager still holds the fragment, so attaching it avoids a second
		// copy in content_frame.
		Fragment findresult = fm.findFragmentByTag("sub");
		if (findresult != null) {
			frag = (InvoiceSinglerListFragment) findresult;
			fragmentTransaction.attach(findresult);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			Bundle bu = new Bundle();
			bu.putString("mPartType", "invoice_list");
			bu.putString("mOldType", "invoice_list");
			frag = new InvoiceSinglerListFragment();
			frag.setArguments(bu);
			fragmentTransaction.add(R.id.content_frame, frag, "sub");
			fragmentTransaction.commitAllowingStateLoss();
		}
		configActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void finish() {
		if (frag != null) {
			// Returns result code 1000001 with the intent from getParam. InvoiceActivity reads the
			// "param" and "total" extras from it.
			setResult(1000001, frag.getParam());
		}
		super.finish();
	}

	@SuppressLint("NewApi")
	public void configActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_action_bar_bg));
			ab.setTitle("发票开具");
			ab.setHomeButtonEnabled(true);
			// 设置返回按钮
			ab.setDisplayHomeAsUpEnabled(true);
			// 是否显示icon
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public void things(View view) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The overridden finish stores the result before the activity closes.
			finish();
			overridePendingTransition(R.anim.init_back_in,
					R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
