// Stand-in for the outside qqtheme AndroidPicker library (not served): a dialog at the bottom with cancel, title and submit above the wheels a subclass makes.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    protected boolean useWeight = true, cycleDisable = true;
    private final Dialog dialog;
    private final LinearLayout root, top;
    private final View topLine;
    private final TextView cancel, title, submit;
    private Integer textColor;
    private WheelView.DividerConfig dividerConfig;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean built;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        cancel = text("取消");
        title = text("");
        title.setGravity(Gravity.CENTER);
        submit = text("确定");
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        topLine = new View(activity);
        topLine.setBackgroundColor(0xFFDDDDDD);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
    }

    private TextView text(String s) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setPadding(dp(12), 0, dp(12), 0);
        return t;
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    protected WheelView wheel(String[] items, int index) {
        WheelView wheel = new WheelView(activity);
        wheel.setItems(items, index, !cycleDisable);
        if (textColor != null) {
            wheel.setTextColor(textColor);
        }
        if (dividerConfig != null) {
            wheel.setDividerConfig(dividerConfig);
        }
        return wheel;
    }

    public void show() {
        if (!built) {
            built = true;
            root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            dialog.setContentView(root);
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setTopBackgroundColor(int color) {
        top.setBackgroundColor(color);
    }

    public void setTopHeight(int dp) {
        top.getLayoutParams().height = dp(dp);
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setTopLineHeight(int dp) {
        topLine.getLayoutParams().height = dp(dp);
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTitleTextSize(int sp) {
        title.setTextSize(sp);
    }

    public void setCancelTextColor(int color) {
        cancel.setTextColor(color);
    }

    public void setCancelTextSize(int sp) {
        cancel.setTextSize(sp);
    }

    public void setSubmitTextColor(int color) {
        submit.setTextColor(color);
    }

    public void setSubmitTextSize(int sp) {
        submit.setTextSize(sp);
    }

    /** The wheel draws every item in one colour: the focused one. */
    public void setTextColor(int focusColor, int normalColor) {
        textColor = focusColor;
    }

    /**
     * A null config here leaves the wheel's default divider, whereas the library turns the divider
     * and its shadow off when given null.
     */
    public void setDividerConfig(WheelView.DividerConfig config) {
        dividerConfig = config;
    }

    /**
     * useWeight is stored but nothing in this stub reads it; in the library it decides whether
     * several wheels share the row's width by layout weight.
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }
}
