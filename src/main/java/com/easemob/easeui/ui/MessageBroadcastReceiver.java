/*
 * Receives new-message broadcasts, looks the message up by its id in the chat manager and branches
 * on its type. A command message carrying a shop application with identity 1 is stored whole as
 * JSON in preferences. Other messages ping the registered handler and raise a notification that
 * opens the app through the shared launch action. Every message then has its user attribute saved
 * to the local table, which getUserInfo later reads for chat profiles.
 */
package com.easemob.easeui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.MessageManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.MsgUserInfo;
import com.easemob.easeui.domain.MsgUserInfo_Table;
import com.google.gson.Gson;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBroadcastReceiver extends BroadcastReceiver {

    public static final int MESSAGE_NEW_ACTION = 1000001;

    /**
     * Prefixed to an application id to form the preference key; the command receiver writes under
     * the same keys.
     */
    public static final String SHOPER_APPLY_KEY = "shoper_apply_key_";

    /**
     * Static so any screen can register for new-message pings; while it is null, pings are
     * skipped.
     */
    public static Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        String msgid = intent.getStringExtra("msgid");
        //获取环信消息
        EMMessage message = EMChatManager.getInstance().getMessage(msgid);

        if (message.getType() == EMMessage.Type.CMD) {
            try {
                JSONObject obj = message.getJSONObjectAttribute("shoper_apply");
                int identity = obj.getInt("identity");
                if (identity == 1) {
                    PerfHelper.setInfo(SHOPER_APPLY_KEY + obj.getString("id"), obj.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            if (handler != null) {
                handler.sendEmptyMessage(MESSAGE_NEW_ACTION);
            }

            //启动app入口
            Intent launIntent = new Intent();
            launIntent.setAction(MessageManager.PUASH_ACTION);

            if (EaseUI.getInstance().getNotifier() != null) {
                //设置通知栏信息
                EaseUI.getInstance().getNotifier().setLaunchIntent(launIntent);

                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }

        try {
            JSONObject userJson = message.getJSONObjectAttribute("user");
            saveOrUpdate(userJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveOrUpdate(JSONObject data) throws JSONException {
        // Accepts either a wrapper holding a user object or a flat object with a name key; the
        // flat form is what the three-argument overload builds.
        if (data.has("user")) {
            JSONObject userJson = data.getJSONObject("user");
            Gson gson = new Gson();
            MsgUserInfo userInfo = gson.fromJson(userJson.toString(), MsgUserInfo.class);
            new SaveModelTransaction<>(ProcessModelInfo.withModels(userInfo)).onExecute();
        } else if (data.has("name")) {
            Gson gson = new Gson();
            MsgUserInfo userInfo = gson.fromJson(data.toString(), MsgUserInfo.class);
            new SaveModelTransaction<>(ProcessModelInfo.withModels(userInfo)).onExecute();
        }

    }

    /**
     * Builds a flat object with id, name and head_photo. A null username removes the name key from
     * the JSON, so the name branch is not taken and nothing is saved.
     */
    public static void saveOrUpdate(String userid, String username, String userPhoto) {
        JSONObject user = new JSONObject();
        try {
            user.put("id", userid);
            user.put("name", username);
            user.put("head_photo", userPhoto);
            MessageBroadcastReceiver.saveOrUpdate(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the single row whose id matches, or null when there is none or the query throws.
     */
    public static MsgUserInfo getUserInfo(String userid) {
        MsgUserInfo userInfo = null;
        try {
            userInfo = new Select().from(MsgUserInfo.class)
                    .where(MsgUserInfo_Table.id.eq(userid)).querySingle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

}
