/*
 * Runs a message hub with three rows: system notices, replies to the user's comments, and
 * instant-message chats. Each onResume rebuilds the previews and unread dots. It reads the stored
 * official and comment message lists and, for a logged-in user, asks the IM SDK for conversations
 * and the unread count. Because this runs on resume, returning from the comment list, which marks
 * a message read, clears its dot. Row clicks route to the notice list, the comment list or the
 * SDK's conversation screen, and any other click finishes the activity.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.MessageInfo;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.MyMessageUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.Date;
import java.util.List;

/**
 * 我的消息界面
 */

public class MyMessageActivity extends BaseBackActivity<MyMessageUI> {

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("我的消息");
        getBaseTitleBar().setLeftBackButton("", this);
        mViewDelegate.rlMsg.setOnClickListener(this);
        mViewDelegate.rlsystem.setOnClickListener(this);
        mViewDelegate.rlIssue.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The last stored notice is treated as the newest and fills the system row. An empty or
        // null list leaves that row's views untouched.
        List<MessageInfo> mlist=SharePrefrenUtil.getOfficalMsg();
        if (mlist!=null&&mlist.size()>0){
            MessageInfo msg=mlist.get(mlist.size()-1);
            mViewDelegate.tvSysytem.setText(msg.getContent());
            mViewDelegate.tvStime.setText(DateTimeUtil.getTimeInterval(msg.getTime()));
            if (!msg.isRead){
                mViewDelegate.ivSunread.setVisibility(View.VISIBLE);
            }else {
                mViewDelegate.ivSunread.setVisibility(View.GONE);
            }
        }

        List<MessageInfo> mlists=SharePrefrenUtil.getCommentMsg();
        if (mlists!=null&&mlists.size()>0){

            // Walks backward to find the user's most recent comment message, the same scan
            // MyCommentLlistActivty uses before it marks that message read. Messages for other
            // users are skipped, and the break stops at the first match.
            for (int i=mlists.size()-1;i>=0;i--){
                MessageInfo msg=mlists.get(i);
                if (msg.user_id==SharePrefrenUtil.getInfo().getUser_id()){
                    mViewDelegate.tvIssue.setText(msg.getContent());
                    mViewDelegate.tvCtime.setText(DateTimeUtil.getTimeInterval(msg.getTime()));
                    if (!msg.isRead){
                        mViewDelegate.ivCommend.setVisibility(View.VISIBLE);
                    }else {
                        mViewDelegate.ivCommend.setVisibility(View.GONE);
                    }
                    break;
                }
            }



        }

        if (SharePrefrenUtil.isLogin()){

            // The IM account is keyed by the user id turned into a string, which is why this block
            // only runs once the user is logged in.
            YWIMKit mIMKit = YWAPI.getIMKitInstance(SharePrefrenUtil.getInfo().getUser_id()+"", "YOUR_IM_APP_KEY");
            IYWConversationService mConversationService = mIMKit.getConversationService();

            List<YWConversation> msglist = mConversationService.getConversationList();
            // The last conversation in the SDK's list gives the preview text and time, and only
            // when it has a latest message.
            if (msglist.size() > 0) {

                YWConversation msg=msglist.get(msglist.size() - 1);
                if (msg.getLastestMessage()!=null) {
                    String content=msg.getLastestMessage().getContent();
                    mViewDelegate.tvMsg.setText(content);

                    // The SDK's millisecond timestamp is wrapped in a Date before it is formatted
                    // as an interval.
                    mViewDelegate.tvTime.setText(DateTimeUtil.getTimeInterval(new Date(msg.getLastestMessage().getTimeInMillisecond())));

                }

            }
            // The dot reflects unread messages across all conversations, not just the one in the
            // preview.
            int unReadCount = mConversationService.getAllUnreadCount();
            if (unReadCount>0){
                mViewDelegate.ivMsg.setVisibility(View.VISIBLE);
            }else {
                mViewDelegate.ivMsg.setVisibility(View.GONE);
            }

        }


    }

    @Override
    protected Class<MyMessageUI> getDelegateClass() {
        return MyMessageUI.class;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.rl_system: //系统通知

                Intent i=new Intent(this,ListActivity.class);
                i.putExtra("action","offical_msg");
                startAnimationActivity(i);

                break;
            case R.id.rl_issue: //我的评论

                startAnimationActivity(new Intent(this,MyCommentLlistActivty.class));
                break;
            case R.id.rl_msg:   //消息


                // Gets the kit for the same user-id account as onResume and opens the SDK's
                // conversation screen with a plain startActivity, without the animated transition
                // the other rows use.
                YWIMKit mIMKit = YWAPI.getIMKitInstance(SharePrefrenUtil.getInfo().getUser_id()+"", "YOUR_IM_APP_KEY");
                Intent intent = mIMKit.getConversationActivityIntent();
                startActivity(intent);

                break;
            // The title bar's back button reaches this branch, since it has no case of its own.
            default:    //回退

                finishAnimationActivity();

                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
