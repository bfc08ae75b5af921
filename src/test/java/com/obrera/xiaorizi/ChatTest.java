/*
 * Drives the chat screens and the chat SDK's incoming-message path under Robolectric, using the
 * server and helpers inherited from ServerTestBase. The first test saves a shop's display data and
 * opens a conversation with it. It then sends messages through the first Button in the window,
 * checks the conversation list, and checks that tapping the list's first row reopens the chat for
 * that user. The second test feeds a text message and a command message into
 * EMChatManager.receiveMessage. It checks their effects through a handler installed on
 * MessageBroadcastReceiver, the stored user info, the posted notification and PerfHelper storage.
 */
package com.obrera.xiaorizi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.ui.MessageBroadcastReceiver;
import com.obrera.xiaorizi.activity.EaseUiCharActivity;
import com.obrera.xiaorizi.activity.EaseUiCharListActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestBase {

    /**
     * Pre-order, depth-first search that returns v itself if it is a Button, otherwise the first
     * Button among its children in index order, or null when there is none. The test relies on the
     * send button being the first Button reached from the chat window's decor view.
     */
    private static Button find(android.view.View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = find(g.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void chatWithAShopKeepsTheMessagesInTheConversationList() throws Exception {
        // Stores the name and avatar for user "7" before the chat opens, because the assertion
        // below expects that name among the window's texts.
        MessageBroadcastReceiver.saveOrUpdate("7", "一杯咖啡店主", "http://pic.app.example/u/s7.jpg");
        // the intent AppNav.toCharMessage sends from an event page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EaseUiCharActivity.class)
                .putExtra("userId", "7").putExtra("event", new JSONObject().put("title", "胡同里的摄影展").toString());
        // setup() takes the activity through create, start, resume and visible, so the layout
        // exists before the view tree is searched.
        EaseUiCharActivity chat = Robolectric.buildActivity(EaseUiCharActivity.class, intent).setup().get();
        assertTrue(texts(chat).containsAll(java.util.Arrays.asList("一杯咖啡店主", "胡同里的摄影展")));
        Button send = find(chat.getWindow().getDecorView());
        // Takes child 0 of the send button's parent as the input, so this assumes the EditText is
        // the first child of the same container as the button.
        EditText input = (EditText) ((android.view.ViewGroup) send.getParent()).getChildAt(0);
        // Clicking with an empty input must store nothing: the conversation for "7" still has zero
        // messages afterwards.
        send.performClick();
        assertEquals(0, EMChatManager.getInstance().getConversation("7").getAllMessages().size());
        input.setText("周末开门吗");
        send.performClick();
        input.setText("几点开始");
        send.performClick();
        // Both sent texts must show in the chat window; waitFor is asserted true rather than
        // checking at once.
        assertTrue(waitFor(() -> texts(chat).containsAll(java.util.Arrays.asList("周末开门吗", "几点开始"))));

        EaseUiCharListActivity list = Robolectric.buildActivity(EaseUiCharListActivity.class).setup().get();
        // A freshly built list screen must show its fixed label, the shop name saved above and the
        // later of the two sent texts.
        assertTrue(waitFor(() -> texts(list).containsAll(java.util.Arrays.asList("私信", "一杯咖啡店主", "几点开始"))));
        ListView rows = findList(list.getWindow().getDecorView());
        // Clicking row 0 must start the chat again with userId "7", so the shop's conversation is
        // expected in the first row.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EaseUiCharActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("userId"));
    }

    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void noticesStoreTheSenderNotifyAndTagTheCity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final List<Integer> signals = new ArrayList<>();
        // Replaces the static handler on MessageBroadcastReceiver with one that records each
        // Message.what, so the test can see which signal is posted for the incoming message.
        MessageBroadcastReceiver.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                signals.add(msg.what);
            }
        };
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom("9");
        in.addBody(new TextMessageBody("你的愿望已实现"));
        // The sender's id, name and avatar travel in a "user" attribute wrapping an inner "user"
        // object; getUserInfo("9") below must return the name taken from it.
        in.setAttribute("user", new JSONObject().put("user", new JSONObject().put("id", "9").put("name", "小日子编辑").put("head_photo", "http://pic.app.example/u/9.jpg")));
        EMChatManager.getInstance().receiveMessage(in);
        // At least one signal must arrive, and the first one must be MESSAGE_NEW_ACTION.
        assertTrue(waitFor(() -> !signals.isEmpty()));
        assertEquals(MessageBroadcastReceiver.MESSAGE_NEW_ACTION, (int) signals.get(0));
        assertEquals("小日子编辑", MessageBroadcastReceiver.getUserInfo("9").name);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content intent must resolve to InitActivity, so tapping the
        // notice enters the app through that screen.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InitActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // a command message: a shop application passed (identity 3) keeps its shops
        EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        cmd.setFrom("admin");
        cmd.addBody(new CmdMessageBody("shoper_apply"));
        // With identity 3 and id "42", the shops string "[1,2]" must end up stored under
        // SHOPER_APPLY_KEY followed by the id, giving the key SHOPER_APPLY_KEY + "42".
        cmd.setAttribute("shoper_apply", new JSONObject().put("identity", 3).put("id", "42").put("shops", "[1,2]"));
        EMChatManager.getInstance().receiveMessage(cmd);
        assertTrue(waitFor(() -> "[1,2]".equals(PerfHelper.getStringData(MessageBroadcastReceiver.SHOPER_APPLY_KEY + "42"))));

        // Setting the city name must also register it as a push tag, read back here from
        // XGPushManager.tags.
        AppConfig.setmmCityName("上海");
        assertTrue(XGPushManager.tags.contains("上海"));
    }
}
