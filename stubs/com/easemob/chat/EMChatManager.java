// Stand-in for the outside easemob chat SDK and its server (not served): conversations live in memory for the run; an incoming message is broadcast as the SDK does.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg";
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation c = conversations.get(username);
        if (c == null) {
            c = new EMConversation(username);
            conversations.put(username, c);
        }
        return c;
    }

    public synchronized List<EMConversation> getAllConversations() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : conversations.values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) return m;
        }
        return null;
    }

    /**
     * Only adds the message to its receiver's conversation; unlike the SDK, which sends it to the
     * server, nothing leaves the process here and the send cannot fail.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
    }

    /** A message from the server: stored unread in the sender's conversation, then broadcast. */
    public void receiveMessage(EMMessage message) {
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) message.unread = true;
        getConversation(message.getFrom()).addMessage(message);
        Context context = EMChat.getInstance().getAppContext();
        if (context == null) return;
        Intent intent = new Intent(cmd ? getCmdMessageBroadcastAction() : getNewMessageBroadcastAction())
                .setPackage(context.getPackageName())
                .putExtra("msgid", message.getMsgId()).putExtra("from", message.getFrom());
        if (cmd) intent.putExtra("message", message);
        else intent.putExtra("type", message.getType().ordinal());
        context.sendOrderedBroadcast(intent, null);
    }
}
