// Stand-in for the outside Youzan shop SDK (not served): joins a WebView to the app; the page's "share" and "login" messages (JS object YouzanJSBridge) reach the added events on the main thread.
package com.youzan.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class YouzanBridge implements IBridgeEnv {
    private final Activity activity;
    private final WebView webView;
    private ShareDataEvent shareEvent;
    private UserInfoEvent userEvent;

    private YouzanBridge(Builder b) {
        activity = b.activity;
        webView = b.webView;
        webView.setWebViewClient(b.webClient != null ? b.webClient : new YouzanWebClient());
        webView.setWebChromeClient(b.chromeClient != null ? b.chromeClient : new YouzanChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "YouzanJSBridge");
    }

    public static Builder build(Activity activity, WebView webView) {
        return new Builder(activity, webView);
    }

    /** The shop's page draws its own top bar; there is no such page here to hide it in. */
    public void hideTopbar(boolean hide) {
    }

    public YouzanBridge add(ShareDataEvent event) {
        shareEvent = event;
        return this;
    }

    public YouzanBridge add(UserInfoEvent event) {
        userEvent = event;
        return this;
    }

    public boolean pageGoBack() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    /** Shares the page on show: its title and address. */
    public void sharePage() {
        if (shareEvent != null) {
            shareEvent.call(this, new GoodsShareModel(webView.getTitle(), webView.getUrl(), ""));
        }
    }

    /** Called by the page: type "share" with {title, link, imgUrl}, or "login". */
    @JavascriptInterface
    public void postMessage(final String type, final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("share".equals(type) && shareEvent != null) {
                    shareEvent.call(YouzanBridge.this, new Gson().fromJson(data, GoodsShareModel.class));
                } else if ("login".equals(type) && userEvent != null) {
                    userEvent.call(YouzanBridge.this);
                }
            }
        });
    }

    public static class Builder {
        final Activity activity;
        final WebView webView;
        YouzanWebClient webClient;
        YouzanChromeClient chromeClient;

        Builder(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        public Builder setWebClient(YouzanWebClient client) {
            webClient = client;
            return this;
        }

        public Builder setChromeClient(YouzanChromeClient client) {
            chromeClient = client;
            return this;
        }

        public YouzanBridge create() {
            return new YouzanBridge(this);
        }
    }
}
