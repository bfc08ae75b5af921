// Stand-in for the outside com.wman.sheep library (not served): JSON callback that shows a progress dialog while the request runs.
package com.wman.sheep.okhttputils.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;

public abstract class DialogCallback<T> extends JsonCallback<T> {
    private final ProgressDialog mDialog;

    public DialogCallback(Activity activity, Class<T> clazz) {
        super(clazz);
        mDialog = new ProgressDialog(activity);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onAfter(@Nullable T t, @Nullable Exception e) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
