/*
 * Hosts a single order-list fragment inside content_frame and sends every back action (back key,
 * nback or txt1 click, or the home item) to finish with a reverse animation. onCreate reattaches
 * the fragment tagged "sub" if the fragment manager still holds one, and otherwise builds it from
 * the intent's "type" extra. The same frag field is read later by onResume, which reloads the list
 * once after the stored zf_success preference reads "success". The action bar is configured and
 * then hidden, so the title the user sees is the one written into txt1.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.utils.PerfHelper;
import com.quametor.shj.fragment.OrderListFragment;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;

public class OrdersActivity extends BaseActivity {
	static final public String PARAM_TIME = "param_time";
	ActionBar ab;
	Fragment frag;
	TextView txt1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newshow);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt1.setTypeface(InitActivity.getTypeFace());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A fragment tagged "sub" is still held after the activity is recreated, so it is
		// reattached rather than added again, which keeps content_frame at one list.
		Fragment findresult = getSupportFragmentManager().findFragmentByTag("sub");
		if (findresult != null) {
			frag = findresult;
			fragmentTransaction.attach(findresult);
			// commitAllowingStateLoss lets the transaction commit even after state has been saved,
			// but that change may be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			if ("fav".equals(getIntent().getStringExtra("type"))) {
			} else if ("order".equals(getIntent().getStringExtra("type"))) {
				frag = OrderListFragment.newInstance("order", "订单列表");
			} else if ("event".equals(getIntent().getStringExtra("type"))) {
			}
			fragmentTransaction.add(R.id.content_frame, frag, "sub");
			fragmentTransaction.commitAllowingStateLoss();
		}
		// Only the "order" type gets a title, so for other types txt1 keeps its layout text.
		if ("order".equals(getIntent().getStringExtra("type"))) {
			configActionBar("我的订单");
		}
	}

	@SuppressLint("NewApi")
	public void configActionBar(String title) {
		// txt1 is written only inside this check, so when there is no support action bar the title
		// never reaches txt1.
		if (getSupportActionBar() != null) {
			getSupportActionBar().show();
			ab = getSupportActionBar();
			ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_action_bar_bg));
			ab.setTitle(title);
			txt1.setText(title);
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
			ab.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (android.R.id.home):
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Resetting the preference to an empty string after initData makes each "success" value
		// trigger one reload only.
		if ("success".equals(PerfHelper.getStringData("zf_success"))) {
			((OrderListFragment) frag).initData();
			PerfHelper.setInfo("zf_success", "");
		}
		super.onResume();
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
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the custom animation, and the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
