/*
 * Static helpers for main-thread toasts, a single shared progress dialog, and a network check.
 */
package com.core.loadimage;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wman.sheep.common.application.AbstrsctApp;

public class Utils {
    /**
     * Posting through the main looper lets showToast be called from background threads.
     */
    public static final Handler h = new Handler(Looper.getMainLooper());
    private static ProgressDialog dialog;

    public static void showToast(final String msg) {
        h.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbstrsctApp.context(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId) {
        showToast(AbstrsctApp.context().getString(resId));
    }

    public static void showProcessDialog(Context context, String msg) {
        // Dismissing first keeps at most one dialog open. The new dialog is indeterminate and can
        // be cancelled with back.
        dismissProcessDialog();
        dialog = ProgressDialog.show(context, null, msg, true, true);
    }

    public static void dismissProcessDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service and no active network both count as offline.
        return info != null && info.isConnected();
    }
}
