/*
 * Keeps at most one tracked progress dialog in a static field and posts toasts to the main thread
 * with the application context.
 */
package com.obrera.xiaorizi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wman.sheep.common.application.AbstrsctApp;

/**
 * One shared progress dialog, and toasts that may be asked for from any thread.
 */
public class Utils {
    private static ProgressDialog sDialog;

    public static void showProcessDialog(Context context, String msg) {
        // Any earlier dialog is closed first so the field never loses track of one still showing.
        dismissProcessDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(msg);
        sDialog.setCancelable(true);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void dismissProcessDialog() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) sDialog.dismiss();
            } catch (Exception e) {
                // its window is already gone with the activity
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            sDialog = null;
        }
    }

    public static void showToast(final String msg) {
        // Posting to the main looper lets background threads call this; the application context
        // means no activity is needed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbstrsctApp.context(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
