// Stand-in for the outside com.wman.sheep library (not served): the title bar (back button left, title centred, buttons right), built in code.
package com.wman.sheep.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseTitleBar extends RelativeLayout {
    public TextView left_back;
    public TextView title;
    private final TextView mRight1;
    private final ImageView mRightIcon1;
    private final ImageView mRightIcon2;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        int pad = height / 4;
        left_back = new TextView(context);
        left_back.setId(idOf(context, "btn_left_back"));
        left_back.setGravity(Gravity.CENTER_VERTICAL);
        left_back.setPadding(pad, 0, pad, 0);
        left_back.setTextColor(Color.DKGRAY);
        left_back.setVisibility(View.GONE);
        LayoutParams left = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(left_back, left);
        title = new TextView(context);
        title.setId(idOf(context, "txt_title"));
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        LayoutParams center = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(title, center);
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightLp);
        mRight1 = new TextView(context);
        mRight1.setId(idOf(context, "btn_right_1"));
        mRight1.setGravity(Gravity.CENTER_VERTICAL);
        mRight1.setPadding(pad, 0, pad, 0);
        mRight1.setTextColor(Color.DKGRAY);
        mRightIcon1 = new ImageView(context);
        mRightIcon1.setId(idOf(context, "btn_img_right_1"));
        mRightIcon2 = new ImageView(context);
        mRightIcon2.setId(idOf(context, "btn_img_right_2"));
        for (View v : new View[]{mRight1, mRightIcon1, mRightIcon2}) {
            v.setVisibility(View.GONE);
            if (v instanceof ImageView) {
                v.setPadding(pad, pad, pad, pad);
            }
            right.addView(v, new LinearLayout.LayoutParams(v instanceof ImageView ? height : ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }
    }

    /** Ids the app's code looks the library's views up by, resolved by name from the app's resources. */
    public static int idOf(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public void setLeftBackButton(String text, View.OnClickListener listener) {
        left_back.setText("\u2039 " + (text == null ? "" : text));
        show(left_back, listener);
    }

    public void setCenterTitle(String text) {
        title.setText(text);
    }

    public void setRight1Button(String text, View.OnClickListener listener) {
        mRight1.setText(text);
        show(mRight1, listener);
    }

    public void setRightIcon1Button(int resId, View.OnClickListener listener) {
        mRightIcon1.setImageResource(resId);
        show(mRightIcon1, listener);
    }

    public void setRightIcon2Button(int resId, View.OnClickListener listener) {
        mRightIcon2.setImageResource(resId);
        show(mRightIcon2, listener);
    }

    private static void show(View button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
