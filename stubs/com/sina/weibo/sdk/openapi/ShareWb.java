// Stand-in for the outside Weibo SDK (not served): sign-in is cancelled and nothing is shared.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public class ShareWb {

    public ShareWb(Activity activity, String appKey, String redirectUrl, String scope) {
    }

    public void initShareWb(Bundle savedInstanceState, Activity activity, String appKey) {
    }

    /**
     * Sends nothing: there is no Weibo client to share to.
     */
    public void sendMultiMessage(String title, String text, Bitmap image, String url, String defaultText) {
    }

    /**
     * The sign-in is cancelled at once, so no token is written.
     */
    public void authWb() {
    }

    public void registerWb() {
    }

    public void handleWeiboResponse(Intent intent, Activity activity) {
    }

    public void authCallBack(int requestCode, int resultCode, Intent data) {
    }
}
