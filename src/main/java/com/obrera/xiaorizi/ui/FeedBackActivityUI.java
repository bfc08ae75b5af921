/*
 * Feedback screen helper: inflates the feedback layout, binds the phone and message input fields,
 * and gives the action bar a back button and a fixed title.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.view.CActionBar;

public class FeedBackActivityUI extends BaseUI<ClickPresenter> {
    CActionBar mActionbar;
    public EditText comment_phone, comment_article;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_feedback, null);
    }

    @Override
    public void findViews() {
        comment_phone = (EditText) findViewById(R.id.comment_phone);
        comment_article = (EditText) findViewById(R.id.comment_article);
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        // Runs only after mActionbar has been found, because setActionbar dereferences it and
        // would throw while it is still null.
        setActionbar();
    }

    public void setActionbar() {
        // The button gets an empty label, and its taps go to the presenter's shared click
        // listener.
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        mActionbar.setCenterTitle("意见反馈");
    }

    @Override
    public void addListeners() {
    }

    public FeedBackActivityUI(ClickPresenter mContext) {
        super(mContext);
    }
}
