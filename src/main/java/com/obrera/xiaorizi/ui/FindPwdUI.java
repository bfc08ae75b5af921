/*
 * Binds the password-recovery layout's input, label, button and loading views into public fields.
 * It then hides the loading view, both phone status labels, and the name and password fields.
 * regist_phone, regist_btn and loading_text keep the visibility the layout gave them, so the
 * screen opens showing only that first step.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class FindPwdUI extends BaseUI {
    public EditText regist_phone;
    public TextView regist_phone_info;
    public TextView regist_phone_time;
    public EditText regist_name;
    public EditText regist_pwd;
    public TextView regist_btn;
    public TextView loading_text;
    /**
     * Typed as a plain View, so any widget type under that id fits.
     */
    public View loading;

    public FindPwdUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_findpwd, null);
    }

    @Override
    public void findViews() {
        regist_phone = (EditText) findViewById(R.id.regist_phone);
        regist_phone_info = (TextView) findViewById(R.id.regist_phone_info);
        regist_phone_time = (TextView) findViewById(R.id.regist_phone_time);
        regist_name = (EditText) findViewById(R.id.regist_name);
        regist_pwd = (EditText) findViewById(R.id.regist_pwd);
        regist_btn = (TextView) findViewById(R.id.regist_btn);
        loading_text = (TextView) findViewById(R.id.loading_text);
        loading = findViewById(R.id.loading);

        // GONE releases the views' space, so the layout closes up around the fields still shown
        // until something sets these views back to VISIBLE.
        loading.setVisibility(View.GONE);
        regist_phone_info.setVisibility(View.GONE);
        regist_phone_time.setVisibility(View.GONE);
        regist_name.setVisibility(View.GONE);
        regist_pwd.setVisibility(View.GONE);
    }

    @Override
    public void addListeners() {
    }
}
