/*
 * Binds the login layout's name and password inputs, login button, loading container and three
 * third-party login texts into public fields. No listeners or visibility are set here.
 */
package com.obrera.xiaorizi.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class LoginUI extends AppDelegate {
    public EditText username, userpwd;
    public TextView login_btn;
    public LinearLayout loading;
    public TextView qqlogin, wxlogin, weibologin;


    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        username = get(R.id.user_name);
        userpwd = get(R.id.user_pwd);
        login_btn = get(R.id.login_btn);
        // loading is typed as LinearLayout here, while FindpwdUI holds its own loading view as a
        // plain View.
        loading = get(R.id.loading);
        qqlogin = get(R.id.qqlogin);
        wxlogin = get(R.id.wxlogin);
        weibologin = get(R.id.weibologin);
    }
}
