/*
 * Shows a weekend list for one tag. The "tag_title" extra is shown in white in the UI's title
 * view, and WeekendTagListFragment is placed in content_frame with the "tag_id" extra as its "id"
 * argument. The activity is its own click listener through ClickPresenter, and the back button
 * closes it through getAppNav.
 */
package com.obrera.xiaorizi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.WeekendTagListFragment;
import com.obrera.xiaorizi.ui.VolatileWeekendListActivityUI;

public class VolatileWeekendListActivity extends BaseActivity<VolatileWeekendListActivityUI> implements View.OnClickListener,ClickPresenter{
	FragmentActivity fragmentActivity;

	@Override
	public VolatileWeekendListActivityUI createUI() {
		return new VolatileWeekendListActivityUI(this);
	}
	
	@Override
	public void createActors() {
		super.createActors();
		mContentUi.title.setText(getIntent().getStringExtra("tag_title"));
		mContentUi.title.setTextColor(Color.parseColor("#ffffff"));
		initFragment(getIntent().getStringExtra("tag_id"));
	}
	
	public void initFragment(String id){
		fragmentActivity=this;
		FragmentTransaction ft =fragmentActivity.getSupportFragmentManager().beginTransaction();
		// The fragment tag is the class's simple name. If a fragment with that tag survives
		// recreation it is reattached, so there is no duplicate, and its original arguments are
		// kept.
		WeekendTagListFragment findresult = (WeekendTagListFragment)fragmentActivity.getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
		if (findresult != null) {
			ft.attach(findresult);
			ft.commitAllowingStateLoss();
		} else {
			// The id is passed only when a new fragment is created.
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			findresult = new WeekendTagListFragment();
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
