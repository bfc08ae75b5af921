/*
 * Builds the about screen: it inflates the layout, labels it with the app's version name from the
 * package manager, and gives the action bar a centered title and a back button wired to the
 * presenter's click listener.
 */
package com.obrera.xiaorizi.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class AboutUsActivityUI extends BaseUI<ClickPresenter> {

	public AboutUsActivityUI(ClickPresenter mContext) {
		super(mContext);
	}

	@Override
	public View getmContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.activity_st_about, null);
	}

	TextView version;
	CActionBar mActionbar;
	public void setActionbar() {
		mActionbar.setLeftBackButton("", mPresenter.getClickListener());
		mActionbar.setCenterTitle("关于我们");
	}
	@Override
	public void findViews() {
		version = (TextView)findViewById(R.id.version);
		version.setText("当前版本: v"+getVersion());
		mActionbar = (CActionBar)findViewById(R.id.layout_action_bar);
		// Must run after mActionbar is looked up, because setActionbar uses it.
		setActionbar();
	}

	@Override
	public void addListeners() {

	}
	/**
	 * If the package lookup throws, the two-space placeholder is returned instead.
	 */
	public String getVersion() {
		String version ="  ";
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			 version = packageInfo.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}
