/*
 * Inflates the activity_mapaddress layout as this screen's content; it looks up no views and
 * attaches no listeners.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class MapAddressActivityUI extends BaseUI {

	public MapAddressActivityUI(Presenter mContext) {
		super(mContext);
	}

	@Override
	public View getmContentView() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.activity_mapaddress, null);
	}

	@Override
	public void findViews() {

	}

	@Override
	public void addListeners() {

	}

}
