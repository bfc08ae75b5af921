// Stand-in for the yuntongxun IM kit's conversation (not served): a conversation with no unread messages.
package com.yuntongxun.kitsdk.ui.chatting.model;

public class ECConversation {
    private String sessionId = "";

    public String getSessionId() {
        return sessionId;
    }

    public int getUnreadCount() {
        return 0;
    }
}
