// Stand-in for the outside Alibaba OpenIM chat SDK (not served): one user's services; the chat screens are asked for by intent action (extras "userId", "appKey").
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMKit {
    public static final String ACTION_CHATTING = "com.alibaba.mobileim.action.CHATTING";
    public static final String ACTION_CONVERSATIONS = "com.alibaba.mobileim.action.CONVERSATIONS";
    private final String mUserId;
    private final String mAppKey;
    private final IYWLoginService mLoginService = new IYWLoginService();
    private final IYWContactService mContactService = new IYWContactService();
    private final IYWConversationService mConversationService = new IYWConversationService();

    YWIMKit(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public Intent getChattingActivityIntent(String targetUserId, String appKey) {
        return new Intent(ACTION_CHATTING).putExtra("userId", targetUserId).putExtra("appKey", appKey);
    }

    public Intent getConversationActivityIntent() {
        return new Intent(ACTION_CONVERSATIONS).putExtra("userId", mUserId).putExtra("appKey", mAppKey);
    }
}
