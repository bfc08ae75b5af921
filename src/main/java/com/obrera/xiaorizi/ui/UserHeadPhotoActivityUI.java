/*
 * Shows the head-photo screen by inflating its layout; it binds no views and adds no listeners.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public  class UserHeadPhotoActivityUI extends BaseUI {


    public UserHeadPhotoActivityUI(Presenter mContext){
        super(mContext);

    }

    @Override
    public View getmContentView(){

        return LayoutInflater.from(mContext).inflate(R.layout.photo, null);
    }


    /**
     * No views are looked up, so nothing in the layout is reachable through fields of this class.
     */
    @Override
    public void findViews(){

    }


    @Override
    public void addListeners(){


    }
}
