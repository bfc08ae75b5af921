// Stand-in for the outside Youzan shop SDK (not served): no shop server here; signing a user in to the shop page sets its cookies and reloads the page.
package com.youzan.sdk;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class YouzanSDK {
    public static void syncRegisterUser(WebView webView, YouzanUser user) {
        String url = webView.getUrl();
        if (url != null) {
            CookieManager cookies = CookieManager.getInstance();
            cookies.setCookie(url, "open_user_id=" + Uri.encode(user.userId));
            cookies.setCookie(url, "nick_name=" + Uri.encode(user.nickName));
            cookies.setCookie(url, "telephone=" + Uri.encode(user.telephone));
            webView.reload();
        }
    }
}
