// Stand-in for the outside Youzan shop SDK (not served): the shop page's WebViewClient.
package com.youzan.sdk.web.plugin;

import android.webkit.WebViewClient;

public class YouzanWebClient extends WebViewClient {
}
