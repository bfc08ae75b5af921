// Stand-in for the outside easemob chat SDK (not served): the notification options of the chat manager.
package com.easemob.chat;

public class EMChatOptions {
    private OnNotificationClickListener notificationClickListener;
    private boolean showNotificationInBackground = true;

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    public OnNotificationClickListener getOnNotificationClickListener() {
        return notificationClickListener;
    }

    public void setShowNotificationInBackgroud(boolean show) {
        showNotificationInBackground = show;
    }
}
