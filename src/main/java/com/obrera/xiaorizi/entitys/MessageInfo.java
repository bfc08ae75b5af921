package com.obrera.xiaorizi.entitys;

import java.io.Serializable;

/**
 * A pushed message kept on the device: an official notice, or a reply to a comment of user_id.
 */
public class MessageInfo implements Serializable {

    public int user_id;
    private String content;
    private String time;
    public boolean isRead;

    public MessageInfo(String content, String time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
