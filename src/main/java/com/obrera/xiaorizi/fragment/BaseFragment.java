package com.obrera.xiaorizi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.presenter.AppNav;

/**
 * Fragment that is the presenter of its BaseUI: it creates the UI, binds its views, then creates
 * its actors.
 */
public abstract class BaseFragment<U extends BaseUI> extends Fragment implements Presenter {
    public U mContentUi;
    public Context mContext;
    AppNav appNav;

    public abstract U createUI();

    public void createActors() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentUi = createUI();
        mContentUi.mContainer = mContentUi.getmContentView();
        mContentUi.findViews();
        mContentUi.addListeners();
        createActors();
        return mContentUi.mContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentUi != null) {
            mContentUi.onDestory();
        }
    }

    public AppNav getAppNav() {
        if (appNav == null) {
            appNav = new AppNav(getActivity());
        }
        return appNav;
    }

    /**
     * Called when the fragment's screen becomes current again; subclasses refetch when their
     * parameters changed.
     */
    public void reload() {
    }
}
