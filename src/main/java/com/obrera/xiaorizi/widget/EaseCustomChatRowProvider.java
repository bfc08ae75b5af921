/*
 * Lets a chat list adapter add its own rows: how many extra view types there are, which type each
 * message gets, and the row for it.
 */
package com.obrera.xiaorizi.widget;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
