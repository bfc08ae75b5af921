package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

/**
 * Name and picture of a chat partner.
 */
public class ChatUserInfo implements Serializable {

    private String name;
    private String head_photo;

    public String getName() {
        return name;
    }

    public String getHead_photo() {
        return head_photo;
    }
}
