/*
 * Binds the input layout's info field, setphone container, user_phone and user_yzm inputs, the
 * nyzm text and login_info_content1 into public fields. Nothing is hidden or filled here.
 */
package com.obrera.xiaorizi.view;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class InputUI extends AppDelegate {
    public EditText inputInfo;
    public FrameLayout setphone;
    public EditText user_phone, user_yzm;
    public TextView nyzm;
    public LinearLayout login_info_content1;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_input;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        inputInfo = get(R.id.input_info);
        setphone = get(R.id.setphone);
        user_phone = get(R.id.user_phone);
        user_yzm = get(R.id.user_yzm);
        login_info_content1 = get(R.id.login_info_content1);
        nyzm = get(R.id.nyzm);
    }
}
