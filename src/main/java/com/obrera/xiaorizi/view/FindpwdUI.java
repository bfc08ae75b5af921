/*
 * Binds the find-password layout's phone, name and password inputs, action button and loading
 * views into public fields. It then hides the loading view, both phone info texts and the name and
 * password inputs. The phone input and button keep whatever visibility the layout gives them.
 */
package com.obrera.xiaorizi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class FindpwdUI extends AppDelegate {
    public EditText regist_phone, regist_name, regist_pwd;
    public TextView regist_btn, regist_phone_info, regist_phone_time;
    public TextView loading_text;
    public View loading;


    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_findpwd;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        regist_phone = get(R.id.regist_phone);
        regist_phone_info = get(R.id.regist_phone_info);
        regist_phone_time = get(R.id.regist_phone_time);
        regist_name = get(R.id.regist_name);
        regist_pwd = get(R.id.regist_pwd);
        regist_btn = get(R.id.regist_btn);
        loading_text = get(R.id.loading_text);
        loading = get(R.id.loading);
        // loading starts GONE and stays so until other code sets it visible.
        loading.setVisibility(View.GONE);

        // The phone info and timer texts are hidden with GONE, so they take no space at first.
        regist_phone_info.setVisibility(View.GONE);
        regist_phone_time.setVisibility(View.GONE);

        // The name and password inputs also start GONE, taking no space until other code shows
        // them.
        regist_name.setVisibility(View.GONE);
        regist_pwd.setVisibility(View.GONE);

    }
}
