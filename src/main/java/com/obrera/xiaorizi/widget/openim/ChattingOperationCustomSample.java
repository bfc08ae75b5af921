/*
 * Rewrites the chat reply bar items before the SDK shows them, changing items in place by id.
 * Items 6001 and 6002 stay visible but lose their click handler, and 6003 is flagged hidden. Every
 * item, including the hidden one, goes into the returned list unchanged in order.
 */
package com.obrera.xiaorizi.widget.openim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * OpenIM会话面板插件
 * 
 */
public class ChattingOperationCustomSample extends IMChattingPageOperateion {
	
	public ChattingOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	//修改默认item：部分保留但点击无响应，部分隐藏
	@Override
	public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> replyBarItemList) {
		List<ReplyBarItem> replyBarItems = new ArrayList<ReplyBarItem>();
		for (ReplyBarItem replyBarItem : replyBarItemList) {
			
			if(replyBarItem.getItemId()==6001){
				/**
				 * 保留该item，点击无响应
				 */
				replyBarItem.setNeedHide(false);
				// A null listener leaves the item on screen but makes taps do nothing.
				replyBarItem.setOnClicklistener(null);
				
			}else if(replyBarItem.getItemId()==6002){
				/**
				 * 保留该item，点击无响应
				 */
				replyBarItem.setNeedHide(false);
				replyBarItem.setOnClicklistener(null);
				
			}else if(replyBarItem.getItemId()==6003){
				/**
				 * 隐藏该item
				 */
				replyBarItem.setNeedHide(true);
				
			}
				// Items are flagged rather than dropped, so the SDK's needHide flag alone decides
				// visibility.
				replyBarItems.add(replyBarItem);
		}
		
		return replyBarItems;
	}

}
