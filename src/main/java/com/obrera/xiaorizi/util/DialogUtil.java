package com.obrera.xiaorizi.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;

/**
 * The photo source chooser: camera, album or cancel. Clicks go to the caller's listener, which
 * dismisses mDialog itself.
 */
public class DialogUtil {
    public static Dialog mDialog;

    /**
     * @param gravity    1 shows the chooser at the bottom of the screen, any other value centres it
     * @param cancelable whether a touch outside closes it
     */
    public static void showPhotoDialog(Activity activity, int gravity, boolean cancelable, View.OnClickListener listener) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int[] ids = {R.id.mBtn_Camera, R.id.mBtn_Photo, R.id.mBtn_Cancel};
        String[] texts = {"拍照", "从相册选择", "取消"};
        int h = DensityUtil.dp2px(activity, 50);
        for (int i = 0; i < ids.length; i++) {
            TextView tv = new TextView(activity);
            tv.setId(ids[i]);
            tv.setText(texts[i]);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(listener);
            box.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        mDialog.setCanceledOnTouchOutside(cancelable);
        Window w = mDialog.getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(gravity == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        }
        mDialog.show();
    }
}
