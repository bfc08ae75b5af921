// Stand-in for the outside Weibo SDK (not served): Weibo sign-in never completes here, so no token is kept.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    /**
     * Always an empty token, whose session is not valid.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        return new Oauth2AccessToken();
    }
}
