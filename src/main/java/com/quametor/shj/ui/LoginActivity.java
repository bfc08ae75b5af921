/*
 * Lets a user sign in with a phone number and password, or through QQ, Weibo or WeChat
 * authorization, and saves the returned profile into preferences. The phone path runs LoginSubmit,
 * which sends a login_type=0 GET with the MD5 of the password. Each third-party path gathers a
 * profile, formats it as a query fragment and hands it to OtherLoginSubmit for a login_type=1 GET.
 * WeChat input arrives through the static login_handler, QQ through BaseUiListener, and Weibo
 * through AuthListener and mListener; the QQ and Weibo callbacks depend on onActivityResult
 * forwarding results to their SDK objects. A successful submit stores the profile, starts
 * ECDeviceKit with the stored user id and calls finish, which may report result 120001.
 */
package com.quametor.shj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.core.loadimage.Utils;
import com.core.utils.MD5Util;
import com.core.utils.MySSLSocketFactory;
import com.core.utils.PerfHelper;
import com.quametor.shj.ui.letter.CustomUIAndActionManager;
import com.quametor.shj.ui.letter.SDKCoreHelper;
import com.obrera.xiaorizi.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.util.UsersAPI;
import com.weibo.sdk.android.util.WeiXinShareUtil;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    ActionBar ab;
    TextView login_btn, regist_btn, user_name, user_pwd, find_pwd_btn;
    View loading, login_info_content;
    Typeface tf;
    /**
     * openidString is set by the QQ authorization callback and read later, when the QQ profile
     * request completes, so the openid is carried into that payload.
     */
    public static String openidString, nicknameString;
    /**
     * Static so that code outside this activity can post to it; msg.obj must be a HashMap<String,
     * String>, and only its "code" entry is read. Each onCreate reassigns it, so it points at the
     * most recently created instance.
     */
    public static Handler login_handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tf = InitActivity.getTypeFace();
        InitActivity.setTypeface(this, R.id.txt1);

        login_info_content = findViewById(R.id.login_info_content);
        loading = findViewById(R.id.loading);
        user_name = (TextView) findViewById(R.id.user_name);
        user_pwd = (TextView) findViewById(R.id.user_pwd);

        regist_btn = (TextView) findViewById(R.id.regist_btn);
        find_pwd_btn = (TextView) findViewById(R.id.find_pwd_btn);
        regist_btn.setTypeface(tf);
        find_pwd_btn.setTypeface(tf);
        user_name.setTypeface(tf);
        user_pwd.setTypeface(tf);
        // The spinner starts hidden; LoginSubmit swaps it with the form while a request runs.
        loading.setVisibility(View.GONE);

        settext();
        login_btn = (TextView) findViewById(R.id.login_btn);
        login_btn.setTypeface(tf);
        // Prefills the phone field with the number saved by the last successful login under
        // login_user_phone_key.
        user_name.setText(PerfHelper.getStringData("login_user_phone_key"));

        configActionBar();

        // The SsoHandler has to exist before the Weibo button or onActivityResult uses it.
        mAuthInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);

        login_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is shown on the main thread before the background work starts. It is
                // dismissed by OtherLoginSubmit.onPostExecute or by the failure branches of
                // getUserInfo.
                Utils.showProcessDialog(LoginActivity.this, "正在登录...");
                @SuppressWarnings("unchecked")
                final HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                new AsyncTask<String, String, String>() {


                    @Override
                    protected String doInBackground(String... params) {
                        // getUserInfo makes blocking network calls, which is why it is called here
                        // inside doInBackground. If the map has no "code" entry, nothing is
                        // fetched and the dialog is dismissed.
                        if (map.get("code") != null) {
                            getUserInfo(map.get("code").toString());
                        } else {
                            Utils.dismissProcessDialog();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                    }
                }.execute();

            }
        };
    }


    /**
     * Applies the shared typeface to four static labels in the layout.
     */
    public void settext() {
        TextView qq4 = (TextView) findViewById(R.id.qq4);
        TextView qq1 = (TextView) findViewById(R.id.qq1);
        TextView qq2 = (TextView) findViewById(R.id.qq2);
        TextView huozhe = (TextView) findViewById(R.id.huozhe);
        qq4.setTypeface(tf);
        qq1.setTypeface(tf);
        qq2.setTypeface(tf);
        huozhe.setTypeface(tf);
    }

    Tencent mTencent;

    @SuppressLint("NewApi")
    public void configActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            ab = getSupportActionBar();
            ab.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.color_action_bar_bg));
            ab.setTitle("登录");
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
            // The bar is configured and then hidden, so back navigation goes through the nback and
            // txt1 views and through onKeyDown.
            ab.hide();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled, and every item reports true (consumed).
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
        }
        return true;
    }

    @Override
    public void things(View view) {
        switch (view.getId()) {
            case R.id.nback:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            case R.id.txt1:
                finish();
                overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                break;
            case R.id.login_btn:
                String name = user_name.getText().toString();
                String pwd = user_pwd.getText().toString();
                // Only emptiness is checked here; the phone format is not validated before the
                // request.
                if ("".equals(name) || pwd.equals("")) {
                    Utils.showToast("请正确输入手机号或密码");
                    return;
                }


                // The LoginSubmit constructor changes view visibility immediately, so it has to be
                // constructed on the UI thread, as it is inside this click handler.
                new LoginSubmit().execute(name, pwd);
                break;
            case R.id.weixin: {
                WeiXinShareUtil weiXin = new WeiXinShareUtil(LoginActivity.this);
                // Starts WeChat authorization. login_handler is the path that accepts a map
                // carrying the resulting "code".
                weiXin.auth(null);
            }
            break;
            case R.id.qq:
                LoginQQ();
                break;
            case R.id.weibo:
                // AuthListener.onComplete runs only after onActivityResult passes the SSO result
                // to authorizeCallBack.
                mSsoHandler.authorize(new AuthListener());
                break;
            case R.id.find_pwd_btn:
                Intent intent2 = new Intent();
                intent2.setClass(LoginActivity.this, FindPwdActivity.class);
                startActivity(intent2);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
                break;
            case R.id.regist_btn: {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, NewRegistActivity.class);
                startActivity(intent);
                overridePendingTransition(com.core.controll.R.anim.init_in, com.core.controll.R.anim.init_out);
            }
            break;
        }
    }

    /**
     * A new Tencent instance is kept in mTencent so that onActivityResult can forward the login
     * result and BaseUiListener can read the session token.
     */
    public void LoginQQ() {
        String mAppid = "YOUR_QQ_APP_ID";
        mTencent = Tencent.createInstance(mAppid, getApplicationContext());
        //调用登录方法,第二个参数为所需要的权限，第三个为登录回调
        mTencent.login(LoginActivity.this, "all", new BaseUiListener());
    }

    @Override
    public void finish() {

        // A default of -2 means the caller passed no "choise" extra. For example, when the
        // activity is opened with choise=0 and a user id is already stored, the caller receives
        // 120001 and the "aritcle_120001" preference is set. With no extra, or with an empty
        // stored id, the activity just finishes.
        int choise = getIntent().getIntExtra("choise", -2);
        if (!"".equals(PerfHelper.getStringData("login_user_id_key")) && choise != -2) {
            setResult(120001);
            PerfHelper.setInfo("aritcle_120001", 120001);
        }
        super.finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        // Hides the soft keyboard so it does not stay open over the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(user_name.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  //隐藏键盘
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the reverse animation, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the QQ login result. On completion it reads the openid and then requests the QQ
     * profile with the session token; the nested listener turns that profile into the
     * OtherLoginSubmit payload.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {

            Toast.makeText(getApplicationContext(), "授权成功，正在注册", Toast.LENGTH_SHORT).show();

            try {
                // If "openid" is missing, the exception is only logged and openidString keeps its
                // previous value, which is null before any QQ login.
                openidString = ((JSONObject) response).getString("openid");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            final QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    try {
                        JSONObject jso = (JSONObject) o;
                        String sex = "0";
                        // Maps the QQ gender text to the server code: "男" (male) gives "1", "女"
                        // (female) gives "2", and anything else stays "0".
                        if (jso.getString("gender").equals("男")) {
                            sex = "1";
                        } else if (jso.getString("gender").equals("女")) {
                            sex = "2";
                        }
                        // The payload begins with the bare nickname because OtherLoginSubmit
                        // appends it directly after "name=". For example, nickname Ann with gender
                        // 女 gives "Ann&head_photo=…&sex=2&open_id=…&province=…&city=…". None of
                        // these values are URL-encoded.
                        String s = jso.getString("nickname") + "&head_photo=" + jso.getString("figureurl_qq_2")
                                + "&sex=" + sex + "&open_id=" + openidString
                                + "&province=" + jso.getString("province") + "&city=" + jso.getString("city");
                        new OtherLoginSubmit().execute(s);
                        // The task is started before the dialog is shown;
                        // OtherLoginSubmit.onPostExecute dismisses it.
                        Utils.showProcessDialog(LoginActivity.this, "正在注册。。");
                        System.out.println(jso.toString());
                        System.out.println("-=-=" + openidString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError uiError) {

                }
            });
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError uiError) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null)
            mTencent.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on a background thread. It exchanges the WeChat code for an access token, fetches the
     * user profile with that token and openid, and then starts OtherLoginSubmit with the profile
     * payload. Any failure dismisses the dialog and no login request is sent.
     */
    public void getUserInfo(String code) {
        String result;
        try {
            result = MySSLSocketFactory.getinfo_Get("https://api.weixin.qq.com/sns/oauth2/access_token?"
                    + "appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + code
                    + "&grant_type=authorization_code");
            JSONObject jso = new JSONObject(result);
            // An "errcode" key in the token response marks a failed exchange, so the profile is
            // not requested.
            if (!jso.has("errcode")) {
                result = MySSLSocketFactory.getinfo_Get("https://api.weixin.qq.com/sns/userinfo?access_token="
                        + jso.getString("access_token") + "&openid=" + jso.getString("openid"));
                jso = new JSONObject(result);
                String markData = "&mark=" + PerfHelper.getStringData("weixin_login_mark_key")
                        + "&openid=" + jso.getString("openid")
                        + "&nickname=" + URLEncoder.encode(jso.getString("nickname"), "utf-8")
                        + "&sex=" + URLEncoder.encode(jso.getString("sex"), "utf-8")
                        + "&avatar=" + jso.getString("headimgurl")
                        + "&location=" + URLEncoder.encode(jso.getString("province"), "utf-8")
                        + "&unionid=" + jso.getString("unionid");
                // Same field layout as the QQ and Weibo payloads. The nickname is placed raw after
                // "name=", while sex, province and city are URL-encoded as UTF-8.
                String data = jso.getString("nickname") + "&head_photo=" + jso.getString("headimgurl")
                        + "&sex=" + URLEncoder.encode(jso.getString("sex"), "utf-8") + "&open_id=" + jso.getString("openid")
                        + "&province=" + URLEncoder.encode(jso.getString("province"), "utf-8") + "&city=" + URLEncoder.encode(jso.getString("city"), "utf-8");
                new OtherLoginSubmit().execute(data);


            } else {
                Utils.dismissProcessDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProcessDialog();
        }
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {

            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            values.getString("access_token");
            System.out.println("-=-=-" + mAccessToken.toString());
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
            }
            // The uid must be numeric; a missing or non-numeric uid throws NumberFormatException
            // here, before any profile request.
            final long uid = Long.parseLong(mAccessToken.getUid());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UsersAPI userApi = new UsersAPI(LoginActivity.this, APP_KEY, mAccessToken);
                    userApi.show(uid, mListener);
                }
            }).start();


        }

        @Override
        public void onWeiboException(WeiboException e) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Turns a Weibo user JSON reply into the OtherLoginSubmit payload. An empty response is
     * ignored, and a JSON error is only logged, so no dialog is shown in those cases.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            System.out.println(response.toString());
            if (TextUtils.isEmpty(response)) {
                return;
            }
            String data = "";
            try {
                JSONObject jso = new JSONObject(response);
                String sex = "0";
                // Weibo gender "m" maps to "1", "f" to "2", and anything else to "0".
                if (jso.getString("gender").equals("m")) {
                    sex = "1";
                } else if (jso.getString("gender").equals("f")) {
                    sex = "2";
                }
                // The location is split on a space into province and city. For example, "Guangdong
                // Shenzhen" gives province "Guangdong" and city "Shenzhen", while a one-word
                // location leaves the city empty.
                String s[] = jso.getString("location").split(" ");
                data = jso.getString("name") + "&head_photo=" + jso.getString("avatar_hd")
                        + "&sex=" + sex + "&open_id=" + jso.getString("id")
                        + "&province=" + s[0] + "&city=" + (s.length > 1 ? s[1] : "");
                new OtherLoginSubmit().execute(data);
                Utils.showProcessDialog(LoginActivity.this, "正在注册。。");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            System.out.println("-=-=-" + e.getMessage());
        }
    };


    /**
     * Phone login. The constructor swaps the form for the spinner, doInBackground sends the
     * request, and onPostExecute either stores the profile and finishes or restores the form.
     */
    public class LoginSubmit extends AsyncTask<String, String, String> {

        public LoginSubmit() {
            login_info_content.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            login_btn.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                result = MySSLSocketFactory.getinfo_Get("https://apiv2.brand.example/user/login?login_type=0&phone="
                        + params[0] + "&password=" + MD5Util.MD5(params[1]));
                // Replaces each ASCII apostrophe with ‘ before the text is parsed as JSON.
                result = result.replaceAll("'", "‘");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // When the request failed, result is null and the constructor throws inside this
                // try. That case falls to the catch branch, which restores the form and shows a
                // generic failure toast.
                JSONObject jso = new JSONObject(result);
                // A "data" object marks success; otherwise the server's "msg" is shown and the
                // form comes back.
                if (jso.has("data")) {
                    jso = jso.getJSONObject("data");
                    PerfHelper.setInfo("login_user_phone_key", jso.getString("phone"));
                    PerfHelper.setInfo("login_user_name_key", jso.getString("name"));
                    PerfHelper.setInfo("login_user_id_key", jso.getString("user_id"));
                    PerfHelper.setInfo("login_user_photo_key", jso.getString("email"));
                    PerfHelper.setInfo("login_user_email_key", jso.getString("head_photo"));
                    PerfHelper.setInfo("login_user_sign_key", jso.getString("sign"));
                    overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                    PerfHelper.setInfo("init_user_info", jso.toString());

                    // ECDeviceKit is initialised only after the user id has been written, because
                    // the id is read back from preferences here.
                    ECDeviceKit.init(PerfHelper.getStringData("login_user_id_key"), LoginActivity.this.getApplicationContext(), SDKCoreHelper.getInstance());
                    CustomUIAndActionManager.initCustomUI();

                    finish();
                } else {
                    login_info_content.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    login_btn.setVisibility(View.VISIBLE);
                    login_info_content.setVisibility(View.VISIBLE);
                    Utils.showToast(jso.getString("msg"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast("登录失败");
                loading.setVisibility(View.GONE);
                login_info_content.setVisibility(View.VISIBLE);
                login_btn.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Third-party login. params[0] is a prebuilt query fragment that starts with the name value
     * and is appended after "name=". A null result, from a failed request, skips all handling
     * except dismissing the dialog.
     */
    public class OtherLoginSubmit extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                result = MySSLSocketFactory.getinfo_Get("https://apiv2.brand.example/user/login?login_type=1&name=" + params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.dismissProcessDialog();
            if (result != null) {
                try {
                    JSONObject jso = new JSONObject(result);
                    if (jso.has("data")) {
                        jso = jso.getJSONObject("data");
                        PerfHelper.setInfo("login_user_phone_key", jso.getString("phone"));
                        PerfHelper.setInfo("login_user_name_key", jso.getString("name"));
                        PerfHelper.setInfo("login_user_id_key", jso.getString("user_id"));
                        PerfHelper.setInfo("login_user_photo_key", jso.getString("email"));
                        PerfHelper.setInfo("login_user_email_key", jso.getString("head_photo"));
                        PerfHelper.setInfo("login_user_sign_key", jso.getString("sign"));
                        // This path also stores the livehouse fields, the background URL and
                        // LoginType "1", which the phone path does not set.
                        PerfHelper.setInfo("login_LOGIN_USER_LIVEHOUSE_KEYuser_sign_key", jso.getString("livehouse"));
                        PerfHelper.setInfo("login_DATELOGIN_USER_LIVEHOUSE_KEYuser_sign_key", jso.getString("livehouse_date"));
                        PerfHelper.setInfo("login_LOGIN_USER_BACKGROUND_KEYsign_key", jso.getString("background_url"));
                        PerfHelper.setInfo("LoginType", "1");

                        overridePendingTransition(R.anim.init_back_in, R.anim.init_back_out);
                        PerfHelper.setInfo("init_user_info", jso.toString());
                        ECDeviceKit.init(PerfHelper.getStringData("login_user_id_key"), LoginActivity.this.getApplicationContext(), SDKCoreHelper.getInstance());
                        CustomUIAndActionManager.initCustomUI();

                        finish();
                    } else {
                        Utils.showToast(jso.getString("msg"));
                    }
                } catch (Exception e) {
                    Utils.showToast("登录失败");
                }
            }
        }
    }


    /**
     * Created in onCreate; used by the Weibo button and by onActivityResult.
     */
    private SsoHandler mSsoHandler;

    private AuthInfo mAuthInfo;

    /**
     * Set in AuthListener.onComplete and read from the worker thread that requests the Weibo
     * profile.
     */
    private Oauth2AccessToken mAccessToken;

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    public static final String REDIRECT_URL = "http://www.brand.example";

    /**
     * Comma-separated Weibo permissions requested when AuthInfo is built in onCreate.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
}
