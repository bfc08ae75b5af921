/*
 * Renders the user's own comments as ease_row_chat_history rows. Each row shows the reply after a
 * fixed label, the name, a relative update time and a picture, falling back to the app icon.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.MyCommentInfo;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentInfo.ShopdataBean, BaseViewHolder> {

    Context mcontext;

    public MyCommentAdapter(Context context, List<MyCommentInfo.ShopdataBean> data) {
        super(R.layout.ease_row_chat_history, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentInfo.ShopdataBean item, int position) {
        // update_time is concatenated with "" so getTimeInterval always receives a string; a null
        // reply shows as "null" after the label.
        helper.setText(R.id.message,"小日子回复："+item.reply).setText(R.id.name,item.getName()).setText(R.id.time, DateTimeUtil.getTimeInterval(""+item.update_time)).setUrlImageView(R.id.header_img,item.getImg(),R.mipmap.app_icon);
    }
}
