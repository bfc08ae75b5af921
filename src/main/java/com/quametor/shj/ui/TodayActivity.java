/*
 * Full-screen activity with no title bar that hosts a FindFragment configured for "today" in
 * content_frame, reattaching the one tagged "sub" if it already exists. onResume and onPause mark
 * the start and end of a TCAgent page visit under the class's simple name, and both the nback view
 * and the back key close it with the up/down animation.
 */
package com.quametor.shj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quametor.shj.fragment.FindFragment;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.activity.InitActivity;

public class TodayActivity extends BaseActivity {
	
	Fragment frag;

	public void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, which is why it comes ahead of super.onCreate and
		// the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiangren);

		TextView txt1 = (TextView) findViewById(com.core.controll.R.id.title);

		txt1.setText("美天");
		txt1.setTypeface(InitActivity.getTypeFace());

		final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		final Fragment findresult = getSupportFragmentManager()
				.findFragmentByTag("sub");

		if (findresult != null) {
			frag = findresult;
			fragmentTransaction.attach(frag);
			fragmentTransaction.commitAllowingStateLoss();

		} else {
			Bundle bu = new Bundle();
			bu.putString("mPartType", "today");
			bu.putString("mOldType", "today");

			frag = FindFragment.newInstance("today", "today", 0, null);
			// This bundle becomes the fragment's arguments, with mPartType and mOldType both set
			// to "today".
			frag.setArguments(bu);
			fragmentTransaction.add(R.id.content_frame, frag, "sub");
			fragmentTransaction.commitAllowingStateLoss();

		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, this.getClass().getSimpleName());
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback:
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
		}
		return super.onKeyDown(keyCode, event);
	}

}
