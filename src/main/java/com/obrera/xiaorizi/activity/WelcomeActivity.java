/*
 * Runs the welcome screen, which cycles three picture and caption pairs every three seconds and
 * offers WeChat login, Weibo login or skipping straight to MainActivity. Both logins gather a
 * nickname, avatar, sex, location and an id into shared fields, set loginType, and then post UI
 * message 2, which sends them to the app's third-party login endpoint. WeChat uses a chain: a code
 * arrives on login_handler, is exchanged for a token (message 1), and that token fetches the
 * profile. On success the returned user data is saved to preferences, push is registered under the
 * user id, and MainActivity replaces this screen.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.LoginResponse;
import com.obrera.xiaorizi.entitys.SinaUser;
import com.obrera.xiaorizi.entitys.WxUserInfo;
import com.obrera.xiaorizi.entitys.Wxtoken;
import com.obrera.xiaorizi.util.AccessTokenKeeper;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.Utils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.WeclomeUI;
import com.obrera.xiaorizi.widget.openim.UserProfileSampleHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.android.tpush.XGPushManager;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity<WeclomeUI>
{
    /**
     * Slide resources; images and txts are indexed together, so both arrays must stay the same
     * length.
     */
    int[] images = {R.mipmap.welpic1, R.mipmap.welpic2, R.mipmap.welpic3};
    int[] txts = {R.mipmap.weltxt1, R.mipmap.weltxt2, R.mipmap.weltxt3};
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    int SIGN = 17;
    /**
     * Index of the next slide to show, starting at 1 so the first timer tick moves on to the
     * second picture.
     */
    int num = 1;
    private SsoHandler mSsoHandler;
    String opneid;
    /**
     * Profile values filled by either login path and read by the message 2 request, so whichever
     * login finishes last decides what is sent.
     */
    private String headurl, sex, city, province;
    private String unionid;
    private SinaUser suser;
    /**
     * "1" when the profile came from WeChat and "3" when it came from Weibo; thridLogin receives
     * it as the login type.
     */
    String loginType = "";
    /**
     * Public and static so it can be reached without a reference to this activity; onDestroy
     * clears it so no message is delivered after the screen is gone.
     */
    public static Handler login_handler;
    private WxUserInfo uinfo;
    private String uname;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {
        weixin = new WeiXinShareUtil(WelcomeActivity.this);
        mAuthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(WelcomeActivity.this, mAuthInfo);
        // The handler expects msg.obj to be a HashMap<String, String>. If there is no "code" entry
        // it only closes the progress dialog, and if there is one it starts the token exchange.
        login_handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                // Showing a dialog on a finishing activity would fail, so the dialog is skipped in
                // that case, but the code is still handled.
                if (!WelcomeActivity.this.isFinishing()) {
                    Utils.showProcessDialog(mContext, "正在登录...");
                }
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                if (map.get("code") != null) {
                    getUserInfo(map.get("code").toString());
                } else {
                    Utils.dismissProcessDialog();
                }
            }
        };
    }

    /**
     * Exchanges a WeChat authorization code for an access token and openid. It stores both in
     * fields because message 1, which fetches the profile, reads them from there.
     */
    private void getUserInfo(String code) {
        AppContext.getApi().getAccessToken(code, new JsonCallback<Wxtoken>(Wxtoken.class) {
            @Override
            public void onSuccess(Wxtoken json, Call call, Response response) {

                token = json.getAccess_token();
                openId = json.getOpenid();
                sendEmptyUiMessage(1);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Utils.dismissProcessDialog();
                ToastUtil.showTextToast("登录失败");
            }
        });
    }

    WeiXinShareUtil weixin;

    @Override
    protected Class getDelegateClass() {
        return WeclomeUI.class;
    }

    /**
     * Click handler for the three welcome buttons. WeChat is only tried when the app is installed,
     * and Weibo starts SSO, whose result comes back through onActivityResult.
     */
    public void things(View v) {
        switch (v.getId())
        {
            case R.id.wel_wechat:
                if (weixin.isAppInstalled())
                {
                    weixin.auth(null);
                }  else {
                    ToastUtil.showTextToast("您的手机未安装微信！");
                }

                break;
            case R.id.wel_weibo:
                mSsoHandler.authorize(new AuthListener());
                break;
            case R.id.wel_break:
                startAnimationActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        // Starts the slideshow; each later tick is scheduled from handleUiMessage.
        getUiHandler().sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what)
        {
            case 0:
                mViewDelegate.wlpic.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_in));
                mViewDelegate.wlpic.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_out));
                // num++ returns the current index before raising it, so txts[num - 1] picks the
                // matching caption. Trace: num 1 shows slide 1 and becomes 2; then slide 2, and
                // num becomes 3, which resets to 0; then slide 0, and num becomes 1.
                mViewDelegate.wlpic.setImageResource(images[num++]);
                mViewDelegate.wltxt.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_in));
                mViewDelegate.wltxt.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_out));
                mViewDelegate.wltxt.setImageResource(txts[num - 1]);
                if (num >= images.length) {
                    num = 0;
                }
                // Reschedules itself, so the slideshow runs until the handler's messages are
                // dropped.
                getUiHandler().sendEmptyMessageDelayed(0, 3000);
                break;
            case 1:
                AppContext.getApi().getWXuserInfo(token, openId, new JsonCallback<WxUserInfo>(WxUserInfo.class)
                {
                    @Override
                    public void onSuccess(WxUserInfo json, Call call, Response response) {
                        uinfo = json;
                        uname = uinfo.getNickname();
                        sex = String.valueOf(uinfo.getSex());
                        headurl = uinfo.getHeadimgurl();
                        opneid = uinfo.getOpenid();
                        city = uinfo.getCity();
                        province = uinfo.getProvince();
                        unionid = uinfo.getUnionid();
                        // Marks the profile as coming from WeChat before message 2 sends it.
                        loginType = "1";
                        sendEmptyUiMessage(2);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Utils.dismissProcessDialog();
                        ToastUtil.showTextToast("登录失败");
                    }
                });
                break;
            case 2:
                AppContext.getApi().thridLogin(loginType, uname, headurl, sex, opneid, province, city, unionid, new JsonCallback<LoginResponse>(LoginResponse.class)
                {
                    @Override
                    public void onSuccess(LoginResponse json, Call call, Response response) {
                        LoginResponse info = json;
                        // A code of 1 is treated as success; any other value closes the dialog and
                        // shows the failure toast.
                        if (info.getCode() == 1)
                        {
                            UmengUtils.onEvent(mContext, "thrid_login");
                            // Registers for push notifications under the server's user id, turned
                            // into a string by prefixing an empty string.
                            XGPushManager.registerPush(getApplicationContext(), "" + info.getData().getUser_id());
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(info.getData());
                            // Sets the login flag and the serialized user data together, so later
                            // reads of the saved info see both.
                            SharePrefrenUtil.setIsLogin(true);
                            SharePrefrenUtil.setUserinfo(jsonString);
                            startAnimationActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            finishAnimationActivity();
                        }  else {
                            Utils.dismissProcessDialog();
                            ToastUtil.showTextToast("登录失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Utils.dismissProcessDialog();
                        ToastUtil.showTextToast("登录失败");
                    }
                });

                break;
        }
    }

    /**
     * Logs into the IM service with the id and secret from the saved user info. MainActivity opens
     * on success and also when setting up the IM kit throws; on a login error the loading view is
     * hidden and a toast is shown.
     */
    private void loginIM() {
        String userid = SharePrefrenUtil.getInfo().imid;
        String password = SharePrefrenUtil.getInfo().imsecrest;
        UserProfileSampleHelper.initProfileCallback();
        try {
            YWIMKit mIMKit = YWAPI.getIMKitInstance(userid, "YOUR_OPENIM_APP_KEY");
            IYWLoginService loginService = mIMKit.getLoginService();
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
            loginService.login(loginParam, new IWxCallback()
            {
                @Override
                public void onSuccess(Object... arg0) {
                    startAnimationActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finishAnimationActivity();
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int errCode, String description) {
                    Log.d("loginIM", "errcode=" + errCode + "," + description);
                    hideLoadingView();
                    ToastUtil.showTextToast("登录失败");
                }
            });
        } catch (Exception e) {
            startAnimationActivity(new Intent(this, MainActivity.class));
            finishAnimationActivity();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Weibo SSO returns its result here. The handler is only called when there is result data,
        // so a result with no data is ignored.
        if (mSsoHandler != null && data != null)
        {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the Weibo authorization result and turns the Weibo user into the shared profile
     * fields.
     */
    class AuthListener implements WeiboAuthListener
    {
        @Override
        public void onComplete(Bundle values)
        {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            final String token = values.getString("access_token");
            // The token is only saved when the session is valid, but the user request below runs
            // either way, using the raw access_token value.
            if (mAccessToken.isSessionValid())
            {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
            }
            AppContext.getApi().getSinaUser(token, mAccessToken.getUid(), new JsonCallback<SinaUser>(SinaUser.class)
            {
                @Override
                public void onSuccess(SinaUser json, Call call, Response response) {
                    suser = json;
                    Utils.showProcessDialog(mContext, "正在登录...");
                    uname = suser.getName();
                    headurl = suser.getAvatar_hd();
                    String gender = suser.getGender();
                    // Maps Weibo gender codes to the numeric form sent at login: "m" becomes "1",
                    // "f" becomes "2", and anything else becomes "0".
                    if (gender.equals("m")) {
                        sex = "1";
                    } else if (gender.equals("f")) {
                        sex = "2";
                    } else {
                        sex = "0";
                    }
                    // Splits the location on a space. The first part becomes city and the second,
                    // if present, becomes province. For example, "A B" gives city "A" and province
                    // "B", while "A" gives province " ".
                    city = suser.getLocation().split(" ")[0];
                    if (suser.getLocation().split(" ").length > 1)
                    {
                        province = suser.getLocation().split(" ")[1];
                    }  else {
                        province = " ";
                    }
                    opneid = String.valueOf(suser.getId());
                    loginType = "3";
                    sendEmptyUiMessage(2);
                }
            });
        }

        @Override
        public void onCancel()
        {
        }

        @Override
        public void onWeiboException(WeiboException e)
        {
        }
    }
    private String openId;
    private String token;
    @Override
    protected void onDestroy() {


        super.onDestroy();
        // Drops pending login messages and the static reference, so a late WeChat result cannot
        // reach this destroyed screen.
        if (login_handler != null)
        {
            login_handler.removeCallbacksAndMessages(null);
            login_handler = null;
        }
    weixin.close();
        weixin = null;
    }
}
