/*
 * Supplies the conversation list screen's custom title bar and the view shown when there are no
 * conversations. The title comes from the app's action bar layout, with a white background, the
 * visible back button and fixed title text. The empty view is centred text built in code.
 */
package com.obrera.xiaorizi.widget.openim;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.obrera.xiaorizi.R;

/**
 * 自定义openIM当前会话界面
 */
public class ConversationListUICustomSample extends IMConversationListUI {

	public ConversationListUICustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {
		/*
		 * Title
		 */
			RelativeLayout mPlaceHolderView = new RelativeLayout(context);

			// The throwaway RelativeLayout only supplies layout params during inflation.
			// attachToRoot is false, so the returned view has no parent and the SDK can add it
			// itself.
			View mTitleView = inflater.inflate(R.layout.action_bar, mPlaceHolderView,false);
			TextView textView = (TextView) mTitleView.findViewById(R.id.txt_title);
			TextView tvBack = (TextView) mTitleView.findViewById(R.id.btn_left_back);
			tvBack.setVisibility(View.VISIBLE);
			mTitleView.setBackgroundColor(Color.parseColor("#ffffff"));
			textView.setText("私信");
			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	                // Back closes the whole activity hosting the fragment, not just the fragment.
	                fragment.getActivity().finish();
				}
			});
		return mTitleView;
	}

	@Override
	public View getCustomEmptyViewInConversationUI(Context context) {
		TextView textView = new TextView(context);
		textView.setText("还没有会话哦，快去找人聊聊吧!");
	    textView.setGravity(Gravity.CENTER);
		// setTextSize without a unit reads the value as sp.
		textView.setTextSize(18);
		return textView;
	}

}
