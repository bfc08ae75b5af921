// Stand-in for the outside com.wman.sheep library (not served): a dialog over a layout, bound once through convert().
package com.wman.sheep.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class CommonDialog {
    public View mRootView;
    private final Dialog mDialog;

    public CommonDialog(Context context, int layoutId) {
        mRootView = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRootView);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        convert(new DialogViewHolder(mRootView));
    }

    public abstract void convert(DialogViewHolder holder);

    public CommonDialog setWidthAndHeight(int width, int height) {
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog showDialog() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
