/*
 * Hosts a Youzan shop page in a WebView through a YouzanBridge, with a progress bar and back
 * handling that walks web history first. The bridge sends page events to two handlers. A share
 * event first shortens the page link on a worker thread, then opens the share dialog on the UI
 * thread. A login event either syncs the logged-in user to the SDK or opens the login screen.
 * onResume also steps back one page when a stored preference flag is set.
 */
package com.obrera.xiaorizi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.core.utils.HttpUtils;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.GoodsActivityUI;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.utils.ThirdShareUtils;
import com.obrera.xiaorizi.utils.WeiXinShareUtil;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsActivity extends BaseActivity<GoodsActivityUI> {


    YouzanBridge bridge;
    String url = "https://wap.koudaitong.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS";
    public String url_;
    WeiXinShareUtil wx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wx = new WeiXinShareUtil(this);
    }

    @Override
    public void createActors() {
        super.createActors();
        loadPage();
    }

    @Override
    public GoodsActivityUI createUI() {
        return new GoodsActivityUI(this);
    }

    /**
     * 加载内容
     */
    private void loadPage(){
        // The bridge is only built here, from createActors, so it stays null before that; this is
        // why onBackPressed and the share click check for null.
        bridge = YouzanBridge.build(this, mContentUi.web)
                .setWebClient(new WebClient())
                .setChromeClient(new ChromeClient()).create();
        bridge.hideTopbar(true);
        // 注册分享事件
        bridge.add(new ShareEvent())
                // 注册跳转登陆页事件
                .add(new UserLoginEvent());

        mContentUi.web.loadUrl(url);
        WebSettings settings = mContentUi.web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);//启用DOM存储
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);//设置和关闭缩放控件
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        // The WebView database lives in a private app directory named "database" followed by the
        // package name.
        final String dbPath = getApplicationContext().getDir("database" + getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dbPath);
    }

    private void syncYzUser() {
        YouzanUser user = new YouzanUser();
        // The numeric user id is turned into a string by concatenation; gender is always sent as
        // 1.
        user.setUserId(RuntimeContext.getLoginData().getUser_id() + "");
        user.setGender(1);
        user.setNickName(RuntimeContext.getLoginData().name);
        user.setTelephone(RuntimeContext.getLoginData().phone);//设置用户的电话号码
        user.setUserName(RuntimeContext.getLoginData().name);
        YouzanSDK.syncRegisterUser(mContentUi.web, user);
    }

    @Override
    public void onBackPressed() {
        // pageGoBack returns true when the bridge navigated back inside the page; otherwise the
        // default back action runs.
        if (null == bridge || !bridge.pageGoBack()) {
            super.onBackPressed();
        }
    }

    public void things(View view) {
        switch (view.getId()) {
            case R.id.nback:
                // Web history is consumed first; the screen only closes, with the back animation,
                // once there is nothing to go back to.
                if (mContentUi.web.canGoBack()) {
                    mContentUi.web.goBack();
                } else {
                    finish();
                    overridePendingTransition(R.anim.init_back_in,R.anim.init_back_out);
                }

                break;

            case R.id.yshare:
                if (null != bridge) {
                    // Does nothing until loadPage has built the bridge.
                    bridge.sharePage();
                }
                break;
        }
    }

    /**
     * web内部客户端
     *
     */
    private class WebClient extends YouzanWebClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //拦截url做特殊处理。返回true拦截了。
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * web客户端
     */
    private class ChromeClient extends YouzanChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            super.onProgressChanged(webview, newProgress);
            //加载进度条的处理
            if (newProgress == 100) {
                mContentUi.web_progress_bar.setVisibility(View.INVISIBLE);
            } else {
                if (mContentUi.web_progress_bar.getVisibility() == View.INVISIBLE) {
                    mContentUi.web_progress_bar.setVisibility(View.VISIBLE);
                }
                mContentUi.web_progress_bar.setProgress(newProgress);

            }
        }

    }

    /**
     * js分享事件处理
     *
     */
    public final class ShareEvent extends ShareDataEvent {

        @Override
        public void call(IBridgeEnv env, final GoodsShareModel data) {
            // The short link is fetched on another thread; the share dialog opens once it is back.
            getWeiboUrl(data);
        }
    }

    /**
     * 用户登陆逻辑处理
     */
    private class UserLoginEvent extends UserInfoEvent {

        @Override
        public void call(IBridgeEnv env) {
            // 判断是否登录
            if (RuntimeContext.isLogin()) {
                // syncYzUser reads the login data, so it is only reached when a user is logged in.
                syncYzUser();
            } else {
                getAppNav().toLogin();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the stored flag is "1", the page goes back once and the flag is reset to "0", so
        // this happens only once each time the flag is set.
        if (PerfHelper.getStringData("youhui_first").equals("1")){
            mContentUi.web.goBack();
            PerfHelper.setInfo("youhui_first", "0");
        }

    }

    /**
     * Asks the Sina short-URL service to shorten the page's link and stores the result in url_,
     * then shares the page with it. With several entries the last one wins. On any failure url_
     * stays null and the share goes without a short link.
     */
    public void getWeiboUrl(final GoodsShareModel data){
        // Clearing url_ before the thread starts keeps a short link from an earlier share from
        // being reused.
        url_ = null;
        new Thread(new Runnable() {
            public void run() {
                // The blocking GET runs off the UI thread, and the long link is URL-encoded into
                // the query.
                String json = HttpUtils.getInstance().get("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long="+Uri.encode(data.getLink()));
                try {
                    JSONArray ja = new JSONArray(json);
                    for(int i=0;i<ja.length();i++){
                        //循环遍历
                        JSONObject js = (JSONObject) ja.get(i);
                        url_ = js.getString("url_short");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The share dialog is skipped if the activity is closing by the time the
                        // request returns.
                        if (isFinishing()) return;
                        final ThirdShareUtils fx=new ThirdShareUtils(GoodsActivity.this);
                        // The title is passed twice, along with the short link, which may be null,
                        // and the original page link.
                        fx.fenxiang(data.getTitle(),data.getImgUrl(),url_,data.getTitle(),data.getLink(),wx);
                    }
                });
            }
        }).start();
    }
}
