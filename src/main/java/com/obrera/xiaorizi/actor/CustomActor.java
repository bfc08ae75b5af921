/*
 * Base actor for the app's requests. It adds a time-based token to the shared mParams map, and it
 * extends the inherited cache key with the city_id parameter so that cached entries differ per
 * city.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.core.model.entitys.BaseResponse;
import com.obrera.xiaorizi.utils.MD5Util;

import java.util.Date;
import java.util.HashMap;

public class CustomActor<T extends BaseResponse> extends BaseActor<T> {

    public CustomActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

    /**
     * Puts token_time (seconds since the epoch), app_token and version into mParams, creating the
     * map if it is absent, and returns an empty string. app_token keeps the characters at odd
     * indices 1, 3, 5… of the MD5 of the seconds value plus a fixed suffix, so a 32-character
     * digest gives 16 characters.
     */
    @Override
    public String generateTimeToken() {
        Date currentDate = new Date();
        //当前时间的秒数
        long time_token = currentDate.getTime() / 1000;
        String sign=MD5Util.MD5(time_token+"YOUR_TOKEN_SALT");
        char[]m =sign.toCharArray();
        String app_token="";
        //取MD5中奇数位的字符作为app_token
        for(int i=0;i<sign.length();i++){
            if(i%2==1){
                app_token+=m[i];
            }
        }
        if (mParams == null) mParams = new HashMap<>();
        mParams.put("token_time", String.valueOf(time_token));
        mParams.put("app_token", String.valueOf(app_token));
        mParams.put("version","3.1.0");
        return "";
    }
    /**
     * Appends the city_id value to the inherited key when mParams holds one. For example, key
     * "abc" with city_id "5" becomes "abc5".
     */
    @Override
    public String generateDBCacheID() {
        String key = super.generateDBCacheID();
        if (mParams != null) {
            if (mParams.containsKey("city_id")) {
                key += mParams.get("city_id");
            }
        }
        return key;
    }
}
