/*
 * Renders each comment in item_comment with its author, text, relative time, avatar, an optional
 * official reply and a like button. The like icon and count follow the comment's like state. The
 * like area carries the comment and its position as tags and sends clicks to the listener given by
 * the caller, which can read the tags back to act on the tapped row.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.view.View;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.CommentsData;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 评论列表
 */
public class CommentsAdapter extends BaseQuickAdapter<CommentsData.CommentdataBean.CurrentObjectsBean,BaseViewHolder> {

    Context context;
    View.OnClickListener clickListener;

    public CommentsAdapter(Context context, List<CommentsData.CommentdataBean.CurrentObjectsBean> data,
                           View.OnClickListener clickListener) {
        super(R.layout.item_comment, data);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsData.CommentdataBean.CurrentObjectsBean info, int position) {
        // Concatenating with an empty string turns a null field into the text 'null' instead of
        // passing null to the view.
        helper.setText(R.id.tv_name,""+info.getName())
                .setText(R.id.tv_content,""+info.getContent())
                .setText(R.id.tv_time, DateTimeUtil.getTimeInterval(""+info.getDate()))
                .setUrlImageView(R.id.civ,""+info.getAvatar());
        if(!TextUtil.isEmpty(info.reply)){
            helper.setVisible(R.id.tv_answer,true)
                    .setText(R.id.tv_answer,"小日子回复："+info.reply);
        }else{
            helper.setVisible(R.id.tv_answer,false);
        }
        if(info.has_thunmbuped){
            helper.setImageResource(R.id.iv_like,R.mipmap.zan2);
        }else{
            helper.setImageResource(R.id.iv_like,R.mipmap.zan1);
        }
        // Counts up to 999 are shown as they are, and 1000 or more shows '999+'. For example, 1500
        // likes reads '999+'.
        if(info.getThumbupnum() < 1000){
            helper.setText(R.id.tv_zan,""+info.getThumbupnum());
        }else{
            helper.setText(R.id.tv_zan,"999+");
        }
        // The comment is stored as the plain tag and the adapter position under the key R.id.civ,
        // so the one shared listener can tell which item was tapped.
        helper.getView(R.id.ll_zan).setTag(info);
        helper.getView(R.id.ll_zan).setTag(R.id.civ,position);
        helper.getView(R.id.ll_zan).setOnClickListener(clickListener);
    }
}
