/*
 * Hosts one JiangRenFragment in content_frame under the tag "sub" below a fixed title set in a
 * shared typeface. When the fragment manager already holds that tag, as after recreation, the
 * existing fragment is reattached rather than a second one added. The back key and the nback
 * button both finish with the same slide-down transition.
 */
package com.quametor.shj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quametor.shj.fragment.JiangRenFragment;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;

public class JiangRenActivity extends BaseActivity {
	Fragment frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiangren);
		TextView title = (TextView) this.findViewById(com.core.controll.R.id.title);
		title.setText("匠人·志");
		title.setTypeface(InitActivity.getTypeFace());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(
				"sub");
		if (findresult != null) {
			frag = findresult;
			fragmentTransaction.attach(findresult);
			// commitAllowingStateLoss does not throw if the activity's state was already saved.
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			Bundle bu = new Bundle();
			bu.putString("mPartType", "jiangren");
			bu.putString("mOldType", "jiangren");
			frag = JiangRenFragment.newInstance("jiangren", "jiangren", 0, null);
			// setArguments replaces any arguments newInstance may have set, so the fragment sees
			// only mPartType and mOldType.
			frag.setArguments(bu);
			fragmentTransaction.add(R.id.content_frame, frag, "sub");
			fragmentTransaction.commitAllowingStateLoss();
		}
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
	public void things(View view) {
		switch (view.getId()) {
		case R.id.nback:
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
			break;
		}
		// super.onKeyDown still runs after finish() for the back key.
		return super.onKeyDown(keyCode, event);
	}
}
