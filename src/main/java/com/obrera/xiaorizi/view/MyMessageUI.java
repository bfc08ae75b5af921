/*
 * Inflates the activity_mymessage layout and, once initWidget has run, exposes its three row
 * containers, their text labels, unread-indicator images and time texts as public fields for the
 * screen's controller to fill.
 */
package com.obrera.xiaorizi.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class MyMessageUI extends AppDelegate {

    public RelativeLayout rlsystem, rlMsg, rlIssue;
    public TextView tvSysytem, tvMsg, tvIssue, tvTime, tvStime, tvCtime;
    public ImageView ivSunread, ivMsg, ivCommend;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_mymessage;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        rlsystem = (RelativeLayout) get(R.id.rl_system);
        rlMsg = (RelativeLayout) get(R.id.rl_msg);
        rlIssue = (RelativeLayout) get(R.id.rl_issue);
        // Field names differ from their IDs here (message, t, time, times), so trace each field by
        // its ID when editing the layout.
        tvSysytem = (TextView) get(R.id.message);
        tvIssue = (TextView) get(R.id.tvIssue);
        tvMsg = (TextView) get(R.id.tvMsg);
        ivSunread = (ImageView) get(R.id.sys_unread);
        ivCommend = (ImageView) get(R.id.issue_unread);
        ivMsg = (ImageView) get(R.id.msg_unread);
        tvTime = (TextView) get(R.id.t);
        tvStime = (TextView) get(R.id.time);
        tvCtime = (TextView) get(R.id.times);
    }
}
