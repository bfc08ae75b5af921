/*
 * Binds the mine fragment's avatar, name, vip tag, iv_tishi and more icons, background image and
 * edit text into public fields for other code to fill.
 */
package com.obrera.xiaorizi.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class MineFragmentUI extends AppDelegate {
    public ImageView user_avatar, iv_tishi, iv_more;
    public ImageView llbg;
    public TextView user_name;
    public ImageView user_vip_tag;
    public TextView tvEdite;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        user_avatar = get(R.id.user_avatar);
        user_name = get(R.id.user_name);

        iv_tishi = get(R.id.iv_tishi);
        // Field names and ids differ here: iv_more maps to the more id and llbg to
        // mine_background.
        iv_more = get(R.id.more);

        llbg = get(R.id.mine_background);

        user_vip_tag = get(R.id.user_vip_tag);
        tvEdite=get(R.id.tv_edit);

    }
}
