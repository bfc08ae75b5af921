/*
 * Builds a weekend list screen on the rankings layout: it binds the title text view, makes the
 * left back view visible, and wires the action bar's back button to the presenter's click
 * listener.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public  class VolatileWeekendListActivityUI extends BaseUI<ClickPresenter> {

    public TextView title;

    public RelativeLayout main;
    CActionBar mActionbar;

    public VolatileWeekendListActivityUI(ClickPresenter mContext){
        super(mContext);

    }

    @Override
    public View getmContentView(){

        return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
    }


    @Override
    public void findViews(){
        title = (TextView)findViewById(R.id.txt_title);

        // The left back view is made visible here in code before the action bar is set up.
        TextView left = (TextView)findViewById(R.id.btn_left_back);
        left.setVisibility(View.VISIBLE);
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);

        setActionbar();
    }

    /**
     * Only the back button is set; no title is given to the action bar here.
     */
    public void  setActionbar(){

        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
    }

    @Override
    public void addListeners(){


    }
}
