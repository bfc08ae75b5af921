package com.obrera.xiaorizi.receiver;

import android.content.Context;

import com.obrera.xiaorizi.entitys.MessageInfo;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Keeps each pushed text message for the message screens, unread: a reply to a comment names its
 * user ("user_id" in the custom content) and goes to the comment list, any other message is an
 * official notice.
 */
public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        MessageInfo info = new MessageInfo(message.getContent(), "" + System.currentTimeMillis() / 1000);
        info.user_id = replyTo(message.getCustomContent());
        if (info.user_id != 0) {
            List<MessageInfo> list = SharePrefrenUtil.getCommentMsg();
            list.add(info);
            SharePrefrenUtil.setCommentMsg(list);
        } else {
            List<MessageInfo> list = SharePrefrenUtil.getOfficalMsg();
            list.add(info);
            SharePrefrenUtil.setOfficalMsg(list);
        }
    }

    /** The user a reply is for, 0 for a notice to everyone. */
    private static int replyTo(String customContent) {
        try {
            return customContent == null ? 0 : new JSONObject(customContent).optInt("user_id", 0);
        } catch (JSONException e) {
            return 0;
        }
    }
}
