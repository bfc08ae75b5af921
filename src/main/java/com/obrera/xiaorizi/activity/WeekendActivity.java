/*
 * Screen whose only handled click, the back button, closes it through getAppNav.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.WeekendActivityUI;

public class WeekendActivity extends BaseActivity implements ClickPresenter {

	@Override
	public WeekendActivityUI createUI() {
		return new WeekendActivityUI(this);
	}

	public void things(View v) {
		switch (v.getId()) {
		case R.id.btn_left_back:
			getAppNav().finish();;
			break;
		default:
			break;
		}

	}
	/**
	 * This listener forwards every click to things, and the UI gets it through getClickListener.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			things(v);
		}
	};

	@Override
	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
