/*
 * Builds a tag-list screen on the rankings layout: it binds the title text view and the action
 * bar, and wires the back button to the presenter's click listener.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public  class VolatileLifeTagListActivityUI extends BaseUI<ClickPresenter> {

    public TextView title;

    public CActionBar mActionbar;

    public VolatileLifeTagListActivityUI(ClickPresenter mContext){
        super(mContext);

    }

    @Override
    public View getmContentView(){

        return LayoutInflater.from(mContext).inflate(R.layout.activity_jiangren, null);
    }


    @Override
    public void findViews(){

        title = (TextView)findViewById(R.id.txt_title);

        // The action bar is looked up before setActionbar, which uses it at once.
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
