// Stand-in for the outside Alibaba OpenIM chat SDK (not served): a conversation and its messages, kept in memory.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {
    final List<YWMessage> messages = new ArrayList<>();
    int unreadCount;

    public YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
