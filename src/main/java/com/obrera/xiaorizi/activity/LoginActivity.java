/*
 * Sign-in screen with three routes that end in the same callback. The phone form posts through
 * loginActor with login type 0. The WeChat button starts WeChat authorization. The Weibo button
 * runs SSO, and its token is used to fetch the Weibo profile before thirdLogin posts it through
 * thirdLoginActor. Both actors share loginCallBack, which on code 1 with data stores the user in
 * RuntimeContext and preferences, sets RESULT_OK and closes; Weibo SSO also needs onActivityResult
 * to pass the returned intent on to mSsoHandler.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.core.model.ActorCallBack;
import com.core.model.BaseActor;
import com.google.gson.Gson;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.LoginActor;
import com.obrera.xiaorizi.actor.ThirdLoginActor;
import com.obrera.xiaorizi.actor.entitys.LoginResponse;
import com.obrera.xiaorizi.entitys.SinaUser;
import com.obrera.xiaorizi.presenter.LoginPresenter;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.LoginUI;
import com.obrera.xiaorizi.util.AccessTokenKeeper;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录：手机号+密码，或微信、微博授权后由服务端登录；成功后保存登录信息并以 RESULT_OK 返回。
 */
public class LoginActivity extends BaseActivity<LoginUI> implements LoginPresenter, View.OnClickListener {
    LoginActor loginActor;
    ThirdLoginActor thirdLoginActor;
    WeiXinShareUtil weixin;
    SsoHandler mSsoHandler;

    @Override
    public LoginUI createUI() {
        return new LoginUI(this);
    }

    @Override
    public void createActors() {
        // Both actors are built on the same url and POST method; only the parameters they are
        // given differ.
        String url = AppConfig.SERVER_HEADER + "/user/login";
        loginActor = new LoginActor(BaseActor.ModelOptions.buildModelOption(url).setPostMethod());
        loginActor.setmActorCall(loginCallBack);
        thirdLoginActor = new ThirdLoginActor(BaseActor.ModelOptions.buildModelOption(url).setPostMethod());
        thirdLoginActor.setmActorCall(loginCallBack);
        weixin = new WeiXinShareUtil(this);
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example", "all"));
        // The third-party buttons go to onClick, which tells them apart by view tag rather than by
        // id.
        mContentUi.wxlogin.setOnClickListener(this);
        mContentUi.weibologin.setOnClickListener(this);
    }

    public void things(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                String phone = mContentUi.username.getText().toString().trim();
                String pwd = mContentUi.userpwd.getText().toString();
                // The phone is trimmed but the password is not, so spaces in a password are sent
                // as typed; if either is empty, it stops here before any request.
                if (phone.length() == 0 || pwd.length() == 0) {
                    mContentUi.showToast("请正确输入手机号或密码");
                    return;
                }
                loginActor.addParam("login_type", "0");
                loginActor.addParam("phone", phone);
                loginActor.addParam("password", pwd);
                // The busy state is cleared in loginCallBack on both success and error.
                mContentUi.startBusy();
                loginActor.execute();
                break;
            case R.id.find_pwd_btn:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag picks the provider, "wx" or "wb"; any other view does nothing.
        if ("wx".equals(v.getTag())) {
            if (weixin.isAppInstalled()) {
                // WeChat auth starts only when the app is installed; otherwise only a toast
                // appears.
                weixin.auth(null);
            } else {
                mContentUi.showToast("您的手机未安装微信！");
            }
        } else if ("wb".equals(v.getTag())) {
            mSsoHandler.authorize(new AuthListener());
        }
    }

    void thirdLogin(String type, String name, String head, String sex, String openId, String province, String city) {
        // Keys and values alternate in one array, so index i is a key and i + 1 its value; null
        // values are sent as empty strings.
        String[] kv = {"login_type", type, "name", name, "head_photo", head, "sex", sex, "open_id", openId,
                "province", province, "city", city};
        for (int i = 0; i < kv.length; i += 2) {
            thirdLoginActor.addParam(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        mContentUi.startBusy();
        thirdLoginActor.execute();
    }

    ActorCallBack<LoginResponse> loginCallBack = new ActorCallBack<LoginResponse>() {
        @Override
        public void beginNetLoad() {
        }

        @Override
        public boolean resultFromDb(LoginResponse object) {
            return false;
        }

        @Override
        public void onError(LoginResponse object) {
            mContentUi.stopBusy();
            dealError(object);
        }

        @Override
        public void resultFromNet(LoginResponse object) {
            mContentUi.stopBusy();
            // Success needs both code 1 and data; a code 1 reply without data falls to the toast
            // branch.
            if (object.getCode() == 1 && object.getData() != null) {
                RuntimeContext.setLoginData(object.getData());
                SharePrefrenUtil.setIsLogin(true);
                // The login data is kept twice: in memory for this run, and as JSON in preferences
                // next to the signed-in flag.
                SharePrefrenUtil.setUserinfo(new Gson().toJson(object.getData()));
                setResult(RESULT_OK);
                finish();
            } else {
                // Shows the server message when there is one, otherwise a fixed failure text.
                mContentUi.showToast(object.msg == null ? "登录失败" : object.msg);
            }
        }
    };

    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, token);
            }
            AppContext.getApi().getSinaUser(token.getToken(), token.getUid(), new JsonCallback<SinaUser>(SinaUser.class) {
                @Override
                public void onSuccess(SinaUser u, Call call, Response response) {
                    // "m" 男为 1，"f" 女为 2；location 为 "城市 省份"
                    String sex = "m".equals(u.getGender()) ? "1" : "f".equals(u.getGender()) ? "2" : "0";
                    // Appending an empty string makes the location a string before splitting. For
                    // "A B" the province is "B" and the city "A"; a one-word location gives
                    // province " " and that word as the city.
                    String[] loc = (u.getLocation() + "").split(" ");
                    // Weibo login is sent as type 3, with the numeric Weibo id as the open id; any
                    // gender other than "m" or "f" is sent as sex "0".
                    thirdLogin("3", u.getName(), u.getAvatar_hd(), sex, String.valueOf(u.getId()),
                            loc.length > 1 ? loc[1] : " ", loc[0]);
                }
            });
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null intent is handed to the Weibo SSO handler, which is how the SDK receives
        // the outcome of its authorization screen.
        if (data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WeChat helper created in createActors.
        weixin.close();
    }
}
