/*
 * Builds the shop-owner application form: it inflates the layout, sets the action bar's back
 * button and title, and exposes the four input fields publicly, prefilling name and phone from the
 * current login data.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.view.CActionBar;

public class ApplyShoperActivityUI extends BaseUI<ClickPresenter> {

	public ApplyShoperActivityUI(ClickPresenter mContext) {
		super(mContext);
	}

	@Override
	public View getmContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.activity_shoper, null);
	}
	CActionBar mActionbar;
	public void setActionbar() {
		mActionbar.setLeftBackButton("", mPresenter.getClickListener());
		mActionbar.setCenterTitle("申请店主");
	}
	public EditText apply_name , apply_shop_name , apply_phone , apply_wechat;
	@Override
	public void findViews() {
		mActionbar = (CActionBar)findViewById(R.id.layout_action_bar);
		// Runs only after mActionbar is assigned, because setActionbar uses it.
		setActionbar();
		apply_name = (EditText)findViewById(R.id.apply_name);
		apply_shop_name = (EditText)findViewById(R.id.apply_shop_name);
		apply_phone = (EditText)findViewById(R.id.apply_phone);
		apply_wechat = (EditText)findViewById(R.id.apply_wechat);
		// Each field is prefilled only when its stored value is non-empty; an empty value leaves
		// the field as inflated.
		if (!RuntimeContext.getLoginData().getName().equals("")) {
			apply_name.setText(RuntimeContext.getLoginData().getName());
		}
		if (!RuntimeContext.getLoginData().getPhone().equals("")) {
			apply_phone.setText(RuntimeContext.getLoginData().getPhone());
		}
	}

	@Override
	public void addListeners() {
		
	}

}
