/*
 * Registration screen with two requests. The code button posts the phone to the code-sending url,
 * and the register button posts name, phone, code and password to the register url; things checks
 * the phone format first for both buttons. The shared abstract Call supplies the empty start and
 * cache hooks and the error handling, so each actor's callback writes only resultFromNet. A
 * successful registration closes the screen.
 */
package com.obrera.xiaorizi.activity;

import android.view.View;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.RegisterActivityActor;
import com.obrera.xiaorizi.actor.RegisterCodeActor;
import com.obrera.xiaorizi.actor.entitys.RegisterGetCodeResponse;
import com.obrera.xiaorizi.actor.entitys.RegisterResponse;
import com.obrera.xiaorizi.presenter.RegisterPresenter;
import com.obrera.xiaorizi.ui.RegisterActivityUI;
import com.obrera.xiaorizi.util.RegularUtils;

/**
 * 注册：手机号取验证码，填昵称、密码后注册；成功后回到登录。
 */
public class RegisterActivity extends BaseActivity<RegisterActivityUI> implements RegisterPresenter {
    RegisterCodeActor codeActor;
    RegisterActivityActor registerActor;

    @Override
    public RegisterActivityUI createUI() {
        return new RegisterActivityUI(this);
    }

    @Override
    public void createActors() {
        codeActor = new RegisterCodeActor(BaseActor.ModelOptions.buildModelOption(AppConfig.SERVER_HEADER + "/identify_code/send").setPostMethod());
        codeActor.setmActorCall(new Call<RegisterGetCodeResponse>() {
            @Override
            public void resultFromNet(RegisterGetCodeResponse object) {
                // On success, the notice names the number the code went to and focus moves to the
                // code field.
                if (object.code == 1) {
                    mContentUi.setNtag("验证码已发送至" + mContentUi.user_phone.getText());
                    mContentUi.setYzmFocus();
                } else {
                    mContentUi.showToast(object.msg);
                }
            }
        });
        registerActor = new RegisterActivityActor(BaseActor.ModelOptions.buildModelOption(AppConfig.SERVER_HEADER + "/user/register").setPostMethod());
        registerActor.setmActorCall(new Call<RegisterResponse>() {
            @Override
            public void resultFromNet(RegisterResponse object) {
                mContentUi.dismissProcessDialog();
                // One reply decides both the toast and whether to close: code 1 shows the success
                // text and finishes, anything else shows the server message.
                mContentUi.showToast(object.code == 1 ? "注册成功，请登录" : object.msg);
                if (object.code == 1) {
                    finish();
                }
            }
        });
    }

    public void things(View v) {
        String phone = mContentUi.user_phone.getText().toString().trim();
        // The phone check runs before the button id is looked at, so neither request is sent with
        // a bad number.
        if (!RegularUtils.checkPhone(phone)) {
            mContentUi.showToast("请正确输入手机号");
        } else if (v.getId() == R.id.nyzm) {
            codeActor.addParam("phone", phone);
            codeActor.execute();
        } else if (v.getId() == R.id.regg) {
            String[] kv = {"name", mContentUi.user_name.getText().toString().trim(), "phone", phone,
                    "code", mContentUi.user_yzm.getText().toString().trim(), "password", mContentUi.user_pwd.getText().toString()};
            for (int i = 0; i < kv.length; i += 2) {
                // Each value is checked just before it is added, so an empty field stops the loop
                // and no request is sent.
                if (kv[i + 1].length() == 0) {
                    mContentUi.showToast("请完善信息");
                    return;
                }
                registerActor.addParam(kv[i], kv[i + 1]);
            }
            mContentUi.showProcessDialog("正在注册...");
            registerActor.execute();
        }
    }

    /**
     * Errors from either actor dismiss the progress dialog, although only registration shows one,
     * and then go to dealError.
     */
    abstract class Call<T extends com.core.model.entitys.BaseResponse> implements ActorCallBack<T> {
        @Override
        public void beginNetLoad() {
        }

        @Override
        public boolean resultFromDb(T object) {
            return false;
        }

        @Override
        public void onError(T object) {
            mContentUi.dismissProcessDialog();
            dealError(object);
        }
    }
}
