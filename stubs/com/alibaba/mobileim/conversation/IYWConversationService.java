// Stand-in for the outside Alibaba OpenIM chat SDK (not served): the user's conversations, kept in memory for the run.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class IYWConversationService {
    private final List<YWConversation> mConversations = new ArrayList<>();

    public List<YWConversation> getConversationList() {
        return mConversations;
    }

    public int getAllUnreadCount() {
        int n = 0;
        for (YWConversation c : mConversations) {
            n += c.unreadCount;
        }
        return n;
    }
}
