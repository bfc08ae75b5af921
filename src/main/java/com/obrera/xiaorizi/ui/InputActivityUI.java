/*
 * Text-entry screen helper: binds an input box, phone and code fields, and an action bar whose
 * back button and right button both go to the presenter's click listener. Pressing Enter in the
 * input box runs inputFinish. That method passes non-empty text to the presenter and shows a toast
 * otherwise.
 */
package com.obrera.xiaorizi.ui;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.InputActionPresenter;
import com.obrera.xiaorizi.view.CActionBar;

public class InputActivityUI extends BaseUI<InputActionPresenter> {
    public EditText inputInfo;
    public FrameLayout setphone;
    public LinearLayout login_info_content1;
    public TextView nyzm;
    public EditText user_phone, user_yzm;
    CActionBar mActionbar;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_input, null);
    }

    public void setActionbar() {
        mActionbar.setLeftBackButton("", mPresenter.getClickListener());
        // The right button has a fixed label, and the same listener as the back button receives
        // its taps.
        mActionbar.setRight2Button("确定", mPresenter.getClickListener());
    }

    @Override
    public void findViews() {
        mActionbar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActionbar();
        inputInfo = (EditText) findViewById(R.id.input_info);
        setphone = (FrameLayout) findViewById(R.id.setphone);
        user_phone = (EditText) findViewById(R.id.user_phone);
        user_yzm = (EditText) findViewById(R.id.user_yzm);
        login_info_content1 = (LinearLayout) findViewById(R.id.login_info_content1);
        nyzm = (TextView) findViewById(R.id.nyzm);
    }

    @Override
    public void addListeners() {
        // Only the ACTION_DOWN of Enter triggers, so one press submits once; the matching
        // ACTION_UP and all other keys return false, so normal typing still reaches the EditText.
        inputInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputFinish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only an exactly empty string counts as missing, which shows the toast; whitespace such as a
     * single space is not empty and is passed to the presenter unchanged.
     */
    public void inputFinish() {
        String info = inputInfo.getText().toString();
        if (!"".equals(info)) {
            mPresenter.inputFinish(info);
        } else {
            showToast("无法获取您的想法");
        }
    }

    public InputActivityUI(InputActionPresenter mContext) {
        super(mContext);

    }
}
