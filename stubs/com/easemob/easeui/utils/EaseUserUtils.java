// Stand-in for the outside easemob chat UI kit (not served): user lookup through the app's profile provider, and the row views of the kit's lists.
package com.easemob.easeui.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

public class EaseUserUtils {
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }

    public static String getNick(String username) {
        EaseUser user = getUserInfo(username);
        return user != null && user.getNick() != null ? user.getNick() : username;
    }

    /**
     * Unlike the kit, which first tries the avatar string as a drawable resource id and loads
     * that, this stub always hands the avatar string to Glide as a path or URL, and it falls back
     * to a system icon rather than the kit's default avatar.
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        if (user != null && user.getAvatar() != null) {
            Glide.with(context).load(user.getAvatar()).placeholder(android.R.drawable.sym_def_app_icon).into(imageView);
        } else {
            Glide.clear(imageView);
            imageView.setImageResource(android.R.drawable.sym_def_app_icon);
        }
    }

    public static String getText(EMMessage message) {
        return message.getBody() instanceof TextMessageBody
                ? ((TextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]";
    }

    /** Row of avatar, two lines of text and a side label; tags hold the views in that order. */
    public static LinearLayout newRow(Context context) {
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(avatar, new LinearLayout.LayoutParams(pad * 5, pad * 5));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(context);
        TextView text = new TextView(context);
        texts.addView(title);
        texts.addView(text);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView side = new TextView(context);
        row.addView(side);
        row.setTag(new View[]{avatar, title, text, side});
        return row;
    }
}
