/*
 * Shows one Old_SpecialOfferSinglerListFragment under a custom title bar. It reuses the fragment
 * found by tag "zhoumo" when one exists, and otherwise adds a new one with both type arguments set
 * to "zhoumo". Resume and pause report page start and end to TCAgent, and the back key or the
 * nback view closes the screen with a slide-down transition.
 */
package com.quametor.shj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quametor.shj.fragment.Old_SpecialOfferSinglerListFragment;
import com.obrera.xiaorizi.R;
import com.tendcloud.tenddata.TCAgent;
import com.obrera.xiaorizi.activity.InitActivity;

public class ZhoumoActivity extends BaseActivity {
	 Fragment frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiangren);

		TextView title = (TextView)findViewById(com.core.controll.R.id.title);
		title.setText("周末·好玩");
		title.setTypeface(InitActivity.getTypeFace());
		
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction(); 		
        Fragment findresult= getSupportFragmentManager().findFragmentByTag("zhoumo"); 	
		// After recreation the fragment manager already holds the tagged fragment, so it is
		// attached again rather than added a second time into content_frame.
		if(findresult !=null)
		{	
			frag=findresult;
			fragmentTransaction.attach(findresult);
			// commitAllowingStateLoss does not throw if state was already saved, at the cost of
			// possibly losing this transaction.
			fragmentTransaction.commitAllowingStateLoss(); 
		}
		else
		{	
			Bundle bu=new Bundle();
			bu.putString("mPartType", "zhoumo");
			bu.putString("mOldType", "zhoumo");
			frag=new Old_SpecialOfferSinglerListFragment();
			frag.setArguments(bu);
			fragmentTransaction.add(R.id.content_frame, frag, "zhoumo");
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd uses the same simple class name as onPageStart, so the two calls pair up.
		TCAgent.onPageEnd(this, getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, getClass().getSimpleName());
	}
	
	@Override
	public void things(View view) {
		 switch(view.getId()){
		 case R.id.nback:
			 finish();
			 overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
			 break;
		 }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.init_up, R.anim.init_back_down);
		}
		return super.onKeyDown(keyCode, event);
	}
}
