/*
 * Base class for screen UI objects driven by a presenter that must also be an Activity or support
 * Fragment, from which the Context is taken. Subclasses provide the content view, look up views
 * with findViewById against mContainer, and attach listeners. It also offers Glide image loading,
 * toasts that may be requested from any thread, and one progress dialog at a time. The busy,
 * empty-state, data and destroy methods are empty hooks for subclasses.
 */
package com.core.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.core.app.CApplication;
import com.core.log.CLog;
import com.core.model.entitys.BaseResponse;
import com.core.presenter.Presenter;
import com.core.presenter.PresenterException;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.AppContext;

import java.io.File;

public abstract class BaseUI<T extends Presenter> {
    public Context mContext;
    public T mPresenter;
    public View mContainer;

    /**
     * Throws PresenterException for any other presenter type. A support Fragment that is not yet
     * attached yields a null Context, which the toast methods guard against.
     */
    public BaseUI(T presenter) {
        mPresenter = presenter;
        if (presenter instanceof FragmentActivity) {
            mContext = (FragmentActivity) presenter;
        } else if (presenter instanceof Activity) {
            mContext = (Activity) presenter;
        } else if (presenter instanceof Fragment) {
            mContext = ((Fragment) presenter).getContext();
        } else {
            throw new PresenterException("BaseUI init failed,can not get Context.");
        }
    }

    public abstract View getmContentView();

    public void fillData(BaseResponse response) {

    }


    public abstract void findViews();

    public abstract void addListeners();

    public <V extends View> V findViewById(int viewId) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned; mContainer must already hold the inflated layout.
        return (V) mContainer.findViewById(viewId);
    }

    public void loadImage(ImageView imageView, String imageUrl) {
        // DiskCacheStrategy.ALL caches both the downloaded source and the transformed result on
        // disk.
        Glide.with(AppContext.context())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载本地图片
     *
     * @param imageView
     * @param file
     */
    public void loadImage(ImageView imageView, File file) {
        // Unlike the URL overload, this shows a placeholder while loading and center-crops to fill
        // the view, with Glide's default disk caching.
        Glide.with(AppContext.context())
                .load(file)
                .placeholder(R.drawable.mis_default_error)
                .centerCrop()
                .into(imageView);
    }


    public void startBusy() {

    }

    public void stopBusy() {

    }

    public void startEmpty(String msg) {
    }

    public void stopEmpty() {

    }

    /**
     * Toast显示
     *
     * @param msg
     */
    public void showToast(final String msg) {

        if (mContext == null) {
            CLog.e("showToast=" + getClass().getSimpleName(), "Context is null");
            return;
        }

        // Toasts are shown on the main thread. Other threads post to the application handler, and
        // if that handler is null the message is dropped silently.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        } else {
            if (CApplication.getHandler() != null) {
                CApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                });

            }
        }
    }

    /**
     * Toast显示
     *
     * @param resourceId
     */
    public void showToast(int resourceId) {

        if (mContext == null) {
            CLog.e("showToast=" + getClass().getSimpleName(), "Context is null");
            return;
        }
        // Resolves the string resource, then delegates so the thread check still applies.
        String msg = mContext.getResources().getString(
                resourceId);
        showToast(msg);
    }

    /**
     * Toast显示
     *
     * @param resourceId
     */
    public void showToast(int resourceId, Object[] args) {

        if (mContext == null) {
            CLog.e("showToast=" + getClass().getSimpleName(), "Context is null");
            return;
        }
        // args are format arguments substituted into the resource's format string.
        String msg = mContext.getResources().getString(
                resourceId, args);
        showToast(msg);
    }


    /**
     * The dialog currently owned by this UI; null after dismissProcessDialog.
     */
    public ProgressDialog mypDialog;

    /**
     * Replaces mypDialog after dismissing any dialog already shown. The dialog is not
     * cancelable, but any key press dismisses it. Returning false lets the key event continue.
     */
    public ProgressDialog showProcessDialog(String message) {
        dismissProcessDialog();
        mypDialog = new ProgressDialog(mContext);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setMessage(message);
        mypDialog.setCancelable(false);
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(false);
        mypDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (mypDialog != null)
                    mypDialog.dismiss();
                return false;
            }

        });
        // Any Throwable from show is printed and swallowed, so the dialog is returned even if it
        // never appeared.
        try {
            if (mypDialog != null) {
                mypDialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mypDialog;
    }

    public ProgressDialog showProcessDialog(int id) {
        // mContext must be non-null here, because unlike the toast methods this overload does not
        // check it.
        String message = mContext.getString(id);
        return showProcessDialog(message);
    }

    public void dismissProcessDialog() {
        if (mypDialog != null) {
            mypDialog.dismiss();
            // Clearing the field makes repeated calls do nothing and lets the next
            // showProcessDialog start fresh.
            mypDialog = null;
        }
    }

    /**
     * Empty teardown hook for subclasses to override.
     */
    public void onDestory() {

    }
}
