/*
 * Shows the splash screen by inflating its layout and exposing the splash image view through a
 * public field for other code to fill.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class SplashActivityUI extends BaseUI {



    public SplashActivityUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
    		return LayoutInflater.from(mContext).inflate(R.layout.activity_splash, null);
    }

    @Override
    public void findViews() {
        img = (ImageView)findViewById(R.id.splash_pic);
    }
    /**
     * Null until findViews has looked it up.
     */
    public ImageView img;
    @Override
    public void addListeners() {

    }
}
