/*
 * Builds a fixed-height title bar entirely in code from three regions: a left group of back, text
 * and icon buttons, a centred title, and a right group of two icons and a text, with one more text
 * placed just left of that group. The constructor gives each button 10 dp of side padding, and
 * callers reveal only the pieces they need through the setters, which can be called in any order
 * and again to change text or listener. The public view fields let a screen restyle a child
 * directly.
 */
package com.obrera.xiaorizi.view;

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

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.DensityUtil;

/**
 * The title bar: back and left buttons, a centred title, right text and icon buttons. Its children
 * are built here, so a layout only declares the bar. Every button starts hidden; each setter
 * shows its button, sets the text or icon and the click listener. Buttons carry the ids the click
 * handlers switch on (R.id.btn_left_back, btn_left_1, btn_img_left_1, btn_right_1, btn_right_2,
 * btn_img_right_1, btn_img_right_2).
 */
public class CActionBar extends RelativeLayout {
    /**
     * Public so screens can restyle or hide a child after its setter has shown it.
     */
    public TextView left, left1, title, right1, right2;
    public ImageView btn_img_left_1, btn_img_right_1, btn_img_right_2;

    public CActionBar(Context context) {
        this(context, null);
    }

    public CActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = DensityUtil.dp2px(context, 10);
        LinearLayout leftGroup = new LinearLayout(context);
        leftGroup.setGravity(Gravity.CENTER_VERTICAL);
        left = text(R.id.btn_left_back, 16);
        left1 = text(R.id.btn_left_1, 15);
        btn_img_left_1 = image(R.id.btn_img_left_1);
        leftGroup.addView(left, wrap());
        leftGroup.addView(left1, wrap());
        leftGroup.addView(btn_img_left_1, wrap());
        // Both side groups fill the bar's height so their buttons' touch areas span it.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftGroup, lp);

        // The title has no id and no listener; it is centred on the whole bar, not on the space
        // between the groups.
        title = text(View.NO_ID, 18);
        title.setSingleLine(true);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);

        LinearLayout rightGroup = new LinearLayout(context);
        // right1 is positioned relative to this group, and RelativeLayout rules need an id, so one
        // is generated here.
        rightGroup.setId(View.generateViewId());
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        btn_img_right_1 = image(R.id.btn_img_right_1);
        btn_img_right_2 = image(R.id.btn_img_right_2);
        right2 = text(R.id.btn_right_2, 15);
        // Left to right the group reads icon 1, icon 2, then text 2; right1 sits further left, so
        // text 1 appears before the icons.
        rightGroup.addView(btn_img_right_1, wrap());
        rightGroup.addView(btn_img_right_2, wrap());
        rightGroup.addView(right2, wrap());
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightGroup, lp);

        right1 = text(R.id.btn_right_1, 15);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(LEFT_OF, rightGroup.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(right1, lp);
        // 10 dp on both sides of each button widens its tap area; the title is left out.
        for (View v : new View[]{left, left1, right1, right2, btn_img_left_1, btn_img_right_1, btn_img_right_2}) {
            v.setPadding(pad, 0, pad, 0);
        }
    }

    /**
     * The bar is one title-bar high (48 dp), whatever height its parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(getContext(), 48), MeasureSpec.EXACTLY));
    }

    private TextView text(int id, int sp) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        // Starting GONE means an unused button takes no room, so the groups only grow as setters
        // reveal buttons.
        tv.setVisibility(GONE);
        return tv;
    }

    private ImageView image(int id) {
        ImageView iv = new ImageView(getContext());
        iv.setId(id);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setVisibility(GONE);
        return iv;
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener is set on every call, so calling a setter again replaces the earlier one.
     */
    private static void show(View v, OnClickListener l) {
        v.setVisibility(VISIBLE);
        v.setOnClickListener(l);
    }

    public void setCenterTitle(String text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
    }

    /** An empty text shows the back arrow "‹". */
    public void setLeftBackButton(String text, OnClickListener l) {
        // Both branches set the size, so switching from the arrow at 30 sp back to text restores
        // 16 sp.
        boolean arrow = text == null || text.length() == 0;
        left.setText(arrow ? "\u2039" : text);
        left.setTextSize(TypedValue.COMPLEX_UNIT_SP, arrow ? 30 : 16);
        show(left, l);
    }

    public void setLeft1Button(String text, OnClickListener l) {
        left1.setText(text);
        show(left1, l);
    }

    public void setLeftIcon1Button(int resId, OnClickListener l) {
        btn_img_left_1.setImageResource(resId);
        show(btn_img_left_1, l);
    }

    public void setRight1Button(String text, OnClickListener l) {
        right1.setText(text);
        show(right1, l);
    }

    public void setRight2Button(String text, OnClickListener l) {
        right2.setText(text);
        show(right2, l);
    }

    public void setRightIcon1Button(int resId, OnClickListener l) {
        btn_img_right_1.setImageResource(resId);
        show(btn_img_right_1, l);
    }

    public void setRightIcon2Button(int resId, OnClickListener l) {
        btn_img_right_2.setImageResource(resId);
        show(btn_img_right_2, l);
    }
}
