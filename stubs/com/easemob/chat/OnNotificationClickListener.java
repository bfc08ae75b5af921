// Stand-in for the outside easemob chat SDK (not served): gives the intent a tapped message notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
