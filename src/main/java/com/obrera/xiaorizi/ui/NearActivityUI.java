/*
 * Nearby screen: it inflates activity_location, fills the action bar with a back button, the title
 * "附近" and a map_list icon on the right, and looks up location_title.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class NearActivityUI extends BaseUI<ClickPresenter> {
    public TextView location_title;
    public CActionBar mActionbar;

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("附近");
        // The back button and the right-icon button share the presenter's click listener, so that
        // listener has to tell them apart by the clicked view.
        mActionbar.setRightIcon2Button(R.drawable.map_list, mPresenter.getClickListener());
    }

    public NearActivityUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_location, null);
    }

    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
        location_title = (TextView) findViewById(R.id.location_title);
    }

    @Override
    public void addListeners() {

    }

}
