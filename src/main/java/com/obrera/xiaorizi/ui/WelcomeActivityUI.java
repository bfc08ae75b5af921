/*
 * Inflates the welcome layout and binds its two ImageSwitchers into public fields, leaving their
 * images and animation to whatever holds this object; it adds no listeners.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageSwitcher;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class WelcomeActivityUI extends BaseUI {
    public ImageSwitcher wlpic;
    public ImageSwitcher wltxt;
    public WelcomeActivityUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_welcome, null);
    }

    @Override
    public void findViews() {
        wlpic=(ImageSwitcher) findViewById(R.id.wlpic);
        wltxt=(ImageSwitcher) findViewById(R.id.wltxt);
    }

    @Override
    public void addListeners() {

    }
}
