package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

/**
 * A user who wants to go somewhere, as listed under a shop or an event.
 */
public class UserItemBean implements Serializable {

    int user_id;
    String user__username;
    String user__avatar;
    private String user__sign;

    public int getUser_id() {
        return user_id;
    }

    public String getUser__username() {
        return user__username;
    }

    public String getUser__avatar() {
        return user__avatar;
    }

    public String getUser__sign() {
        return user__sign;
    }
}
