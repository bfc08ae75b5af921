/*
 * Read-only WeChat user profile: ids, nickname, a sex code, an avatar link and a place, with
 * getters and no setters.
 */
package com.obrera.xiaorizi.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * A WeChat user, as WeChat describes it.
 */
public class WxUserInfo extends BaseEntity {

    private String openid;
    private String unionid;
    private String nickname;
    /**
     * Kept as the int code WeChat sends; nothing here maps it to text.
     */
    private int sex;
    private String headimgurl;
    private String province;
    private String city;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
