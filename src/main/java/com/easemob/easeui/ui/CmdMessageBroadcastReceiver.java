/*
 * Handles command messages delivered as a parcelable EMMessage extra. It logs the custom action,
 * then runs two independent steps: it stores any sender profile carried in the message's user
 * attribute, and for a shop application with identity 3 it saves the shops value in preferences
 * under the shared key prefix plus the application id. A failure in either step is caught, so the
 * other step still runs.
 */
package com.easemob.easeui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.MsgUserInfo;
import com.google.gson.Gson;
import com.obrera.xiaorizi.utils.PerfHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdMessageBroadcastReceiver extends BroadcastReceiver{

    public static String TAG = "CMD";
    @Override
    public void onReceive(Context context, Intent intent) {
        EMMessage message = (EMMessage) intent.getParcelableExtra("message");
        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
        String action =  cmdMsgBody.action;//获取自定义action
        Log.i(TAG, action + "Message");


        try {
            JSONObject userJson = message.getJSONObjectAttribute("user");
            saveOrUpdate(userJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject verifyJson = message.getJSONObjectAttribute("shoper_apply");
            int identity = verifyJson.getInt("identity");
            if (identity == 3) {
                PerfHelper.setInfo(MessageBroadcastReceiver.SHOPER_APPLY_KEY + verifyJson.getString("id"),
                        verifyJson.getString("shops"));
            }
        } catch (Exception e) {

        }

    }

    public static void saveOrUpdate(JSONObject data) throws JSONException {
        // Only a nested user object inside the passed JSON is saved; any other shape is ignored.
        if (data.has("user")) {
            JSONObject userJson = data.getJSONObject("user");
            Gson gson = new Gson();
            MsgUserInfo userInfo = gson.fromJson(userJson.toString(), MsgUserInfo.class);
            userInfo.save();
        }

    }
}
