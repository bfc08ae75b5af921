/*
 * Profile tab fragment on the wman MVP base. onResume fills the header from the stored user info
 * each time the tab shows. onClick routes every registered click by login state. Both use the same
 * stored login check, so a login or logout on another screen shows here on the next resume.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MyMessageActivity;
import com.obrera.xiaorizi.activity.SettingActivity;
import com.obrera.xiaorizi.entitys.DataBean;
import com.obrera.xiaorizi.util.BlurTransformation;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.MineFragmentUI;
import com.wman.sheep.mvp.base.BaseFragment;

/**
 * 我的：头像、昵称、会员标记；未登录时点击去登录，登录后进入设置（编辑资料）和消息。
 */
public class MineFragment extends BaseFragment<MineFragmentUI> {

    @Override
    protected Class<MineFragmentUI> getDelegateClass() {
        return MineFragmentUI.class;
    }

    @Override
    protected void bindEvenListener() {
        // All five views share one handler; onClick tells only the message icon apart.
        mViewDelegate.setOnClickListener(this, R.id.user_avatar, R.id.user_name, R.id.tv_edit, R.id.more, R.id.iv_tishi);
    }

    @Override
    public void onResume() {
        super.onResume();
        MineFragmentUI ui = mViewDelegate;
        // The info is read only when logged in; a null info is then treated as logged out too.
        DataBean info = SharePrefrenUtil.isLogin() ? SharePrefrenUtil.getInfo() : null;
        // Each header field is reset, because the views still hold the previous user's values.
        if (info == null) {
            ui.user_name.setText("登录/注册");
            ui.user_avatar.setImageResource(R.mipmap.default_avatar);
            ui.user_vip_tag.setVisibility(View.GONE);
            return;
        }
        ui.user_name.setText(info.getName());
        // The tag shows only when vip_info exists and says is_vip; a null vip_info hides it.
        ui.user_vip_tag.setVisibility(info.getVip_info() != null && info.getVip_info().isIs_vip() ? View.VISIBLE : View.GONE);
        // Without a photo, the avatar and background keep whatever they showed before.
        if (info.getHead_photo() != null) {
            ui.loadImage(getActivity(), ui.user_avatar, info.getHead_photo(), R.mipmap.default_avatar);
            // The same photo, blurred with radius 100, fills the header background.
            Glide.with(this).load(info.getHead_photo()).transform(new BlurTransformation(getActivity(), 100)).into(ui.llbg);
        }
    }

    @Override
    public void onClick(View v) {
        // When logged out, every one of the five views opens login, the message icon included.
        if (!SharePrefrenUtil.isLogin()) {
            startAnimationActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (v.getId() == R.id.iv_tishi) {
            startAnimationActivity(new Intent(getActivity(), MyMessageActivity.class));
        } else {
            startAnimationActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }
}
