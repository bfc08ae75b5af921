/*
 * Sets up the web page screen: findViews binds the title, favourite icon, WebView and loading
 * panel, then configures the WebView. Its client intercepts links with custom-scheme prefixes and
 * turns them into screen launches for a shop, an event, an order form or login. For shop, event
 * and order links it passes the numeric id from the URL inside an article bean, while other URLs
 * load normally. The loading panel is hidden when the page finishes or when an image or mp3
 * resource loads. Login and order screens are started for a result using request codes from
 * WebInfoActivity, so the hosting activity receives their results.
 */
package com.obrera.xiaorizi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.OrderCreateActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;

public class WebInfoUI extends BaseUI {
    public WebView web;
    public TextView web_title;
    public ImageView tfav;
    /**
     * Panel hidden by the WebViewClient callbacks set up in setWeb.
     */
    LinearLayout load;
    public WebInfoUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_webinfo, null);
    }

    @Override
    public void findViews() {
        tfav = (ImageView) findViewById(R.id.web_fav);
        web_title = (TextView) findViewById(R.id.web_title);
        web = (WebView) findViewById(R.id.webview);
        load = (LinearLayout) findViewById(R.id.loading);
        // Runs after all views are bound, because the client callbacks use the load field.
        setWeb(web);
    }

    @Override
    public void addListeners() {

    }

    public void setWeb(WebView wv) {
        // JavaScript must be on for the loginFinish call the client injects after a login link.
        wv.getSettings().setJavaScriptEnabled(true);

        wv.getSettings().setDatabaseEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setUseWideViewPort(true); //关键点
        // 数据库路径,设置位置允许js访问html5数据库。
        String databasePath = mContext.getApplicationContext().getDir("database" + mContext.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getPath();
        // The directory name joins "database" and the package name with no separator; getDir
        // creates it in private app storage when it does not exist yet.
        wv.getSettings().setDatabasePath(databasePath);

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links take the form prefix&id, and replace strips the prefix and ampersand, so
                // xiaorizi:shop&42 yields 42. If what remains is not a whole number, parseInt
                // throws NumberFormatException.
                if (url.startsWith("xiaorizi:shop")) {
                    String shopid = url.replace("xiaorizi:shop&", "");
                    //android ios 商店详情调用
                    Intent shopIntent = new Intent();
                    ArticleBean listitem = new ArticleBean();
                    listitem.setId(Integer.parseInt(shopid));
                    shopIntent.putExtra("item", listitem);
                    shopIntent.putExtra("article_flag", "y");
                    shopIntent.setClass(mContext, ArticleActivity.class);
                    mContext.startActivity(shopIntent);
                    // Returning true tells the WebView the link was handled, so it does not try to
                    // load the custom scheme itself.
                    return true;

                } else if (url.startsWith("xiaorizi:event")) {
                    String eventid = url.replace("xiaorizi:event&", "");
                    Intent eventIntent = new Intent();
                    EventArticleBean listitem = new EventArticleBean();
                    listitem.setId(Integer.parseInt(eventid));
                    eventIntent.putExtra("item", listitem);
                    eventIntent.putExtra("article_flag", "y");
                    eventIntent.setClass(mContext, EventArticleActivity.class);
                    mContext.startActivity(eventIntent);
                    return true;

                } else if (url.startsWith("xiaorizi:submit_order")) {

                    // When the user is logged out, an order link only opens login and the order
                    // screen is not opened.
                    if (!RuntimeContext.isLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return true;
                    }
                    String orderid = url.replace("xiaorizi:submit_order&", "");
                    Intent login = new Intent();
                    EventArticleBean listitem = new EventArticleBean();
                    listitem.id = Integer.parseInt(orderid);
                    login.putExtra("item", listitem);
                    login.setClass(mContext, OrderCreateActivity.class);
                    login.putExtra("article_flag", "y");
                    ((Activity) mContext).startActivityForResult(login, WebInfoActivity.WEB_ORDER_REQ);
                    return true;

                } else if (url.startsWith("xiaorizi:login")) {
                    //登录处理
                    if (!RuntimeContext.isLogin()) {
                        // When the user is logged out, login is started for a result with
                        // WEB_LOGIN_REQ, and the same code is also passed as the choise extra.
                        Intent login = new Intent();
                        login.setClass(mContext, LoginActivity.class);
                        login.putExtra("choise", WebInfoActivity.WEB_LOGIN_REQ);
                        ((Activity) mContext).startActivityForResult(login, WebInfoActivity.WEB_LOGIN_REQ);
                    } else {
                        // When the user is already logged in, this calls the page's loginFinish
                        // function with the user id, quoted as a JavaScript string.
                        view.loadUrl("javascript:loginFinish('" + RuntimeContext.getLoginData().user_id + "')");
                    }

                    return true;
                }
                // Returning false lets the WebView load ordinary URLs itself.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Hides the loading panel on the first mp3, jpg or png resource, ahead of
                // page finish. endsWith needs the URL to end in that suffix, so a query string
                // after it does not match.
                if (url.endsWith("mp3") || url.endsWith("jpg") || url.endsWith("png")) {
                    load.setVisibility(View.GONE);
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the panel when loading ends, which also covers pages that load no matching
                // media resource.
                load.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

        });
    }

}
