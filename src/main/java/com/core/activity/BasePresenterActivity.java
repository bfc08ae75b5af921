package com.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;

/**
 * Activity that is the presenter of its BaseUI: onCreate builds the UI, shows its content view,
 * finds its views, adds its listeners, then createActors runs.
 */
public abstract class BasePresenterActivity<U extends BaseUI> extends FragmentActivity implements Presenter {
    public U mContentUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentUi = createUI();
        mContentUi.mContainer = mContentUi.getmContentView();
        setContentView(mContentUi.mContainer);
        mContentUi.findViews();
        mContentUi.addListeners();
        createActors();
    }

    public abstract U createUI();

    public void createActors() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContentUi != null) {
            mContentUi.onDestory();
        }
    }
}
