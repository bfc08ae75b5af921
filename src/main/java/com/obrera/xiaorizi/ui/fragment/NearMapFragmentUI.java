/*
 * Shows a static screen inflated from the activity_feedback layout; it looks up no views and adds
 * no listeners, so the screen has no behaviour of its own.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class NearMapFragmentUI  extends  BaseUI{

    public NearMapFragmentUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_feedback,null);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void addListeners() {
        
    }
}
