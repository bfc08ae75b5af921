// Stand-in for the outside easemob chat UI kit (not served): posts a notification for a new message, opening the launch intent.
package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.easeui.utils.EaseUserUtils;

public class EaseNotifier {
    private static final int NOTIFY_ID = 1;
    private static final String CHANNEL = "chat";
    private final Context context;
    private Intent launchIntent;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    public void onNewMsg(EMMessage message) {
        OnNotificationClickListener listener = EMChatManager.getInstance().getChatOptions().getOnNotificationClickListener();
        Intent intent = launchIntent != null ? launchIntent : listener != null ? listener.onNotificationClick(message)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String nick = EaseUserUtils.getNick(message.getFrom());
        String text = EaseUserUtils.getText(message);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(nick).setContentText(text)
                .setTicker(nick + ": " + text).setAutoCancel(true);
        if (intent != null) {
            b.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFY_ID, b.build());
    }
}
