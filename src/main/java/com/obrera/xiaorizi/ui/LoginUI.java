/*
 * Login screen view holder. It inflates activity_login and looks up the credential fields, the
 * login button, the loading area and three third-party login buttons. It shows a progress dialog
 * while the presenter reports it is busy.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.LoginPresenter;

public class LoginUI extends BaseUI<LoginPresenter> {
    public EditText username, userpwd;
    public TextView login_btn, qqlogin, wxlogin, weibologin;
    public LinearLayout loading;

    public LoginUI(LoginPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_login,
                null);
    }

    @Override
    public void findViews() {
        username = (EditText) findViewById(R.id.user_name);
        userpwd = (EditText) findViewById(R.id.user_pwd);
        login_btn = (TextView) findViewById(R.id.login_btn);
        loading = (LinearLayout) findViewById(R.id.loading);
        qqlogin = (TextView) findViewById(R.id.qqlogin);
        wxlogin = (TextView) findViewById(R.id.wxlogin);
        weibologin = (TextView) findViewById(R.id.weibologin);
        // The tags "qq", "wx" and "wb" let one click handler tell the three third-party login
        // buttons apart by reading the view's tag.
        qqlogin.setTag("qq");
        wxlogin.setTag("wx");
        weibologin.setTag("wb");
    }

    @Override
    public void addListeners() {
    }

    @Override
    public void startBusy() {
        // The message reads "logging in..."; stopBusy dismisses this same dialog.
        showProcessDialog("正在登录...");
    }

    @Override
    public void stopBusy() {
        dismissProcessDialog();
    }

    public void setUserNameError(String error) {
    }

    @Override
    public void loadImage(ImageView imageView, String url) {

    }

    @Override
    public void fillData(BaseResponse data) {

    }

}
