// Stand-in for the yuntongxun IM kit's conversation store (not served): it holds no conversations.
package com.yuntongxun.kitsdk.db;

import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

public class ConversationSqlManager {

    /**
     * Always null: there is no conversation.
     */
    public static ECConversation getConversationFirstCursor() {
        return null;
    }
}
