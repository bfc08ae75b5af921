// Stand-in for the outside Alibaba OpenIM chat SDK (not served): an item of the chat reply bar.
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class ReplyBarItem {
    private int mItemId;
    private boolean mNeedHide;
    private View.OnClickListener mOnClickListener;

    public int getItemId() {
        return mItemId;
    }

    public void setNeedHide(boolean needHide) {
        mNeedHide = needHide;
    }

    public void setOnClicklistener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }
}
