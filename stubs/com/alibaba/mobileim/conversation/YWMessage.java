// Stand-in for the outside Alibaba OpenIM chat SDK (not served): a chat message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private String mContent;
    private long mTime;

    public String getContent() {
        return mContent;
    }

    public long getTimeInMillisecond() {
        return mTime;
    }
}
