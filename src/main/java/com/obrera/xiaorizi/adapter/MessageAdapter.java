/*
 * Displays messages with the ease_row_received_message layout, showing each message's content and
 * its time turned into a relative interval by DateTimeUtil.
 */
package com.obrera.xiaorizi.adapter;

import android.support.annotation.Nullable;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.MessageInfo;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 消息列表
 */

public class MessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    /**
     * The annotation marks the list as allowed to be null. No context is kept because convert
     * needs none.
     */
    public MessageAdapter(@Nullable List<MessageInfo> data) {
        super(R.layout.ease_row_received_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item,int position) {
        helper.setText(R.id.timestamp, DateTimeUtil.getTimeInterval(item.getTime()))
                .setText(R.id.tv_chatcontent,item.getContent());
    }
}
