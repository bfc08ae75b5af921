/*
 * Shows a list for one tag, titled with the "tag_title" extra. TodayReadListFragment is placed in
 * content_frame and receives the "tag_id" extra as its "id" argument. The activity acts as its own
 * click listener through ClickPresenter, and the back button closes it through getAppNav.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.TodayReadListFragment;
import com.obrera.xiaorizi.ui.VolatileLifeTagListActivityUI;

public class VolatileLifeTagListActivity extends BaseActivity<VolatileLifeTagListActivityUI> implements View.OnClickListener,ClickPresenter {
	FragmentActivity fragmentActivity;

	@Override
	public VolatileLifeTagListActivityUI createUI() {
		return new VolatileLifeTagListActivityUI(this);
	}
	
	@Override
	public void createActors() {
		super.createActors();
		mContentUi.mActionbar.setCenterTitle(getIntent().getStringExtra("tag_title"));
		initFragment(getIntent().getStringExtra("tag_id"));
	}
	
	public void initFragment(String id){
		fragmentActivity=this;
		FragmentTransaction ft =fragmentActivity.getSupportFragmentManager().beginTransaction();
		// The fragment is looked up by the class's simple name, the same tag used when adding it.
		// After a recreation the existing instance is attached again instead of adding a second
		// one.
		TodayReadListFragment findresult = (TodayReadListFragment)fragmentActivity.getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
		if (findresult != null) {
			ft.attach(findresult);
			// commitAllowingStateLoss lets the transaction go through even after state has been
			// saved, at the cost of losing it if the state is restored.
			ft.commitAllowingStateLoss();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			findresult = new TodayReadListFragment();
			findresult.setArguments(bundle);
			ft.add(R.id.content_frame, findresult , getClass().getSimpleName());
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_back:
			getAppNav().finish();;
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public View.OnClickListener getClickListener() {
		return this;
	}
}
