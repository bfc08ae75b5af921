/*
 * Shows the shop-correction screen: it inflates the layout, sets the back button and title on the
 * action bar, and binds a set of text views kept in public fields. Clicks on the back button go to
 * the presenter's shared click listener.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class ShopCheckActivityUI extends BaseUI<ClickPresenter> {
    CActionBar mActionbar;
    /**
     * These fields stay null until findViews has run.
     */
    public TextView txt, to_jc, title_zc, jc1, jc2, jc3, jc4, jc5, jc6, jc7, jc8, jc9, jc10;

    /**
     * id and content start as empty strings rather than null, and nothing in this class writes
     * them.
     */
    public String id ="";
    public String content="";

    public ShopCheckActivityUI(ClickPresenter presenter) {
        super(presenter);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_shopcheck, null);
    }

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("店铺纠错");
    }


    @Override
    public void findViews() {
        // The action bar is looked up before setActionbar, which uses it at once.
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();

        txt = (TextView)findViewById(R.id.txt);
        to_jc = (TextView)findViewById(R.id.to_jc);
        title_zc = (TextView)findViewById(R.id.title_zc);
        jc1 = (TextView)findViewById(R.id.jc1);
        jc2 = (TextView)findViewById(R.id.jc2);
        jc3 = (TextView)findViewById(R.id.jc3);
        jc4 = (TextView)findViewById(R.id.jc4);
        jc5 = (TextView)findViewById(R.id.jc5);
        jc6 = (TextView)findViewById(R.id.jc6);
        jc7 = (TextView)findViewById(R.id.jc7);
        jc8 = (TextView)findViewById(R.id.jc8);
        jc9 = (TextView)findViewById(R.id.jc9);
        jc10 = (TextView)findViewById(R.id.jc10);
    }

    @Override
    public void addListeners() {

    }

}
