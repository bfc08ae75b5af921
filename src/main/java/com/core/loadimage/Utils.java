package com.core.loadimage;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.wman.sheep.common.application.AbstrsctApp;

public class Utils {
    private static ProgressDialog dialog;

    public static void showToast(String msg) {
        Toast.makeText(AbstrsctApp.context(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(AbstrsctApp.context().getString(resId));
    }

    public static void showProcessDialog(Context context, String msg) {
        dismissProcessDialog();
        dialog = ProgressDialog.show(context, null, msg, true, true);
    }

    public static void dismissProcessDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
