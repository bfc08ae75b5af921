// Stand-in for the outside com.wman.sheep library (not served): base activity that builds its view delegate, title bar, loading view and UI handler.
package com.wman.sheep.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.BaseTitleBar;

public abstract class BaseActivity<T extends AppDelegate> extends AppCompatActivity implements View.OnClickListener {
    protected T mViewDelegate;
    protected Context mContext;
    private FrameLayout mRootLayout;
    private BaseTitleBar mTitleBar;
    private View mLoadingView;
    private Handler mUiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initViewSC();
        mViewDelegate = createDelegate(getDelegateClass());
        mViewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new BaseTitleBar(this);
        mTitleBar.setVisibility(isShowTitleBar() ? View.VISIBLE : View.GONE);
        column.addView(mTitleBar);
        column.addView(mViewDelegate.getRootView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRootLayout = new FrameLayout(this);
        mRootLayout.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootLayout);
        mViewDelegate.initWidget();
        bindEventListener();
        initData();
    }

    static <D extends AppDelegate> D createDelegate(Class<D> delegateClass) {
        try {
            return delegateClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create view delegate " + delegateClass, e);
        }
    }

    protected abstract Class<T> getDelegateClass();

    /** Hook for a screen's own status-bar set-up, run before the content is built; the base keeps the theme's. */
    protected void initViewSC() {
    }

    protected abstract void initData();

    protected void bindEventListener() {
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    public BaseTitleBar getBaseTitleBar() {
        return mTitleBar;
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            FrameLayout cover = new FrameLayout(this);
            cover.setClickable(true);
            cover.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mRootLayout.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLoadingView = cover;
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public Handler getUiHandler() {
        if (mUiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleUiMessage(msg);
                }
            };
        }
        return mUiHandler;
    }

    public void sendEmptyUiMessage(int what) {
        getUiHandler().sendEmptyMessage(what);
    }

    protected void handleUiMessage(Message msg) {
    }

    public void startAnimationActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void finishAnimationActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
