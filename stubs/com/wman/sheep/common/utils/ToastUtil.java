// Stand-in for the outside com.wman.sheep library (not served): shows a short toast over the application context.
package com.wman.sheep.common.utils;

import android.widget.Toast;

import com.wman.sheep.common.application.AbstrsctApp;

public class ToastUtil {

    public static void showTextToast(String msg) {
        Toast.makeText(AbstrsctApp.context(), msg, Toast.LENGTH_SHORT).show();
    }
}
