/*
 * Sets up the chat SDK and its UI layer: auto login, no background notifications, a notification
 * click that fires the app's launch action, and a profile lookup for chat rows. Profiles come from
 * an in-memory map first and otherwise from the local user table that the broadcast receivers
 * fill. initMessage must therefore run before any chat view asks for a user.
 */
package com.easemob.easeui;

import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.MsgUserInfo;
import com.easemob.easeui.ui.MessageBroadcastReceiver;

import java.util.HashMap;

public class MessageManager {

    /**
     * Same action the message receiver puts on its notification launch intent, so both paths open
     * the same entry screen.
     */
    public static final String PUASH_ACTION = "com.quametor.shj.ui.hxlaunchaction";

    public HashMap<String, EaseUser> userHashMap = new HashMap<>();

    public void initMessage(Context context) {
        EaseUI.getInstance().init(context);
        //debug mode, you'd better set it to false, if you want release your App officially.
        EMChat.getInstance().setDebugMode(false);
        
        EMChat.getInstance().setAutoLogin(true);

        EMChatManager.getInstance().getChatOptions()
                .setOnNotificationClickListener(new OnNotificationClickListener() {
                    @Override
                    public Intent onNotificationClick(EMMessage message) {
                        Intent intent = new Intent();
                        intent.setAction(PUASH_ACTION);
                        return intent;
                    }
                });

        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);

        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                EaseUser easeUser = userHashMap.get(username);
                // Only users that are found get cached; a name with no stored row returns null and
                // is queried again on the next call.
                if (easeUser == null) {
                    MsgUserInfo userInfo = MessageBroadcastReceiver.getUserInfo(username);
                    if (userInfo != null) {
                        easeUser = new EaseUser(username);
                        easeUser.setAvatar(userInfo.head_photo);
                        easeUser.setNick(userInfo.name);
                        easeUser.setUsername(userInfo.id + "");
                        userHashMap.put(username, easeUser);
                    }
                }

                return easeUser;
            }
        });


    }
}
