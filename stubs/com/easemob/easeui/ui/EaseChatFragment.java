// Stand-in for the outside easemob chat UI kit (not served): a single chat, its messages and an input that sends into the conversation.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.utils.EaseUserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseChatFragment extends Fragment {
    private String toChatUsername;
    private JSONObject event;
    private EMConversation conversation;
    private ArrayAdapter<EMMessage> adapter;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (args.getString("event") != null) {
            try {
                event = new JSONObject(args.getString("event"));
                TextView header = new TextView(getActivity());
                header.setText(event.optString("title"));
                root.addView(header);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ListView list = new ListView(getActivity());
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setStackFromBottom(true);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new ArrayAdapter<EMMessage>(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : EaseUserUtils.newRow(getContext());
                View[] v = (View[]) row.getTag();
                EMMessage m = getItem(position);
                boolean received = m.direct == EMMessage.Direct.RECEIVE;
                v[0].setVisibility(received ? View.VISIBLE : View.GONE);
                v[1].setVisibility(received ? View.VISIBLE : View.GONE);
                if (received) {
                    EaseUserUtils.setUserAvatar(getContext(), m.getFrom(), (ImageView) v[0]);
                    ((TextView) v[1]).setText(EaseUserUtils.getNick(m.getFrom()));
                }
                ((TextView) v[2]).setText(EaseUserUtils.getText(m));
                ((TextView) v[2]).setGravity(received ? Gravity.START : Gravity.END);
                return row;
            }
        };
        list.setAdapter(adapter);
        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(input.getText().toString().trim());
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void sendTextMessage(String text) {
        if (text.length() == 0) return;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toChatUsername);
        if (event != null) message.setAttribute("event", event);
        EMChatManager.getInstance().sendMessage(message);
        input.setText("");
        refresh();
    }

    private void refresh() {
        conversation.markAllMessagesAsRead();
        adapter.clear();
        adapter.addAll(conversation.getAllMessages());
    }
}
