/*
 * Hosts a CbdsListFragment under an action bar whose back button uses the presenter's click
 * listener; filldata sets the bar's title from the bean's name and places the fragment in
 * content_frame.
 */
package com.obrera.xiaorizi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.fragment.CbdsListFragment;
import com.obrera.xiaorizi.view.CActionBar;

public class CbdsListActivityUI extends BaseUI<ClickPresenter> {


	public CbdsListActivityUI(ClickPresenter mContext) {
		super(mContext);
	}

	@Override
	public View getmContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
	}
	CActionBar mActionbar;

	@Override
	public void findViews() {
		mActionbar = (CActionBar)findViewById(R.id.layout_action_bar);
		setActionbar();
	}

	public void setActionbar(){
		mActionbar.setLeftBackButton("", mPresenter.getClickListener());
	}

	FragmentActivity fragmentActivity;
	FindStoreFragmentResponse.CbdsBean bean;
	/**
	 * mContext must be a FragmentActivity. The fragment is looked up by this class's simple name:
	 * if found, it is only reattached and keeps the id argument it was created with; otherwise a
	 * new one is added, carrying the bean's id as a string. commitAllowingStateLoss avoids an
	 * exception when committing after state is saved, but the change may then be lost on restore.
	 */
	public void filldata(FindStoreFragmentResponse.CbdsBean bean){
		this.fragmentActivity = (FragmentActivity)mContext;	

		mActionbar.setCenterTitle(bean.getName());
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		CbdsListFragment findresult = (CbdsListFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
		if (findresult != null) {
			ft.attach(findresult);
			ft.commitAllowingStateLoss();
		} else {
			Bundle bu = new Bundle();
			bu.putString("id",bean.getId()+"");
			findresult = new CbdsListFragment();
			findresult.setArguments(bu);
			ft.add(R.id.content_frame, findresult, getClass().getSimpleName());

			ft.commitAllowingStateLoss();
		}
	}
	@Override
	public void addListeners() {
	}


}
