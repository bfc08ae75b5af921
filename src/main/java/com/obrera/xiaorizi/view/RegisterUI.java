/*
 * Binds the registration form's inputs and labels to public fields in initWidget, and offers
 * setYzmFocus to move input focus to the user_yzm field.
 */
package com.obrera.xiaorizi.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class RegisterUI extends AppDelegate {

    public EditText user_name, user_pwd, user_phone,user_yzm;
    public ImageView headpic;
    public TextView headpictxt,nyzm,ntag,regg;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        user_name = get(R.id.user_name);
        user_pwd = get(R.id.user_pwd);
        user_phone = get(R.id.user_phone);
        headpictxt= get(R.id.headpictxt);
        headpic= get(R.id.headpic);
        user_yzm = get(R.id.user_yzm);
        nyzm = get(R.id.nyzm);
        regg = get(R.id.regg);
    }

    /**
     * Call only after initWidget, since user_yzm is null until then.
     */
    public void setYzmFocus() {
        user_yzm.requestFocus();
    }
}
