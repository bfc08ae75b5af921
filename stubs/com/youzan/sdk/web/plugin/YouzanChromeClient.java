// Stand-in for the outside Youzan shop SDK (not served): the shop page's WebChromeClient.
package com.youzan.sdk.web.plugin;

import android.webkit.WebChromeClient;

public class YouzanChromeClient extends WebChromeClient {
}
