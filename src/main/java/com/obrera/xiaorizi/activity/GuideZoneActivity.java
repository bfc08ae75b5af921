/*
 * Displays a guide's profile from a serialized user-info object passed in the intent, and opens an
 * instant-messaging chat with that guide. bindEventListener looks up the view fields, and initData
 * then fills them from the intent extra, so the views must be bound before initData runs. Taps on
 * share, chat and back are routed to onClick; chatting needs a logged-in user and otherwise opens
 * LoginActivity.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.LineGuideResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.GuideZoneActivityUI;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class GuideZoneActivity extends BaseBackActivity<GuideZoneActivityUI> {

    /**
     * Read from the "userInfo" extra in initData; onClick uses its id as the chat target.
     */
    private LineGuideResponse.TraveldataBean.UserinfoBean mUserinfo;
    private CircleImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvDesc;
    private TextView mTvCredit;
    private TextView mTvCity;
    private TextView mTvJob;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        // If the extra is missing, the views are left unfilled.
        mUserinfo = (LineGuideResponse.TraveldataBean.UserinfoBean) getIntent().getSerializableExtra("userInfo");
        if (mUserinfo != null) {
            ImageLoaderUtil.getInstance().loadImage(AppContext.context(),
                    new ImageLoader.Builder()
                            .url(mUserinfo.getAvatar() + "")
                            .imgView(mIvAvatar)
                            .build());
            // Appending "" turns each value into a String, so a null field shows as the text
            // "null".
            mTvName.setText(mUserinfo.getName() + "");
            mTvDesc.setText(mUserinfo.getIntroduction() + "");
            mTvCity.setText(mUserinfo.getCity()+"");
            mTvJob.setText(mUserinfo.getJob()+"");
            // Maps the numeric credit to a label: 0 is excellent, 1 good, 3 average, 10 pending;
            // any other value, such as 2, also falls to the excellent label.
            switch (mUserinfo.getCredit()) {
                case 0:
                    mTvCredit.setText("信用极好");
                    break;
                case 1:
                    mTvCredit.setText("信用良好");
                    break;
                case 3:
                    mTvCredit.setText("信用一般");
                    break;
                case 10:
                    mTvCredit.setText("待定");
                    break;
                default:
                    mTvCredit.setText("信用极好");
            }
        }
    }

    @Override
    protected void bindEventListener() {
        mIvAvatar = mViewDelegate.get(R.id.iv_avatar);
        mTvName = mViewDelegate.get(R.id.tv_name);
        mTvDesc = mViewDelegate.get(R.id.tv_desc);
        mTvCredit = mViewDelegate.get(R.id.tv_credit);
        mTvCity = mViewDelegate.get(R.id.tv_city);
        mTvJob = mViewDelegate.get(R.id.tv_job);
        // Only these three ids are registered, so the default branch of onClick handles the back
        // button.
        mViewDelegate.setOnClickListener(this, R.id.btn_back, R.id.btn_share, R.id.tv_chat);
    }

    @Override
    protected Class<GuideZoneActivityUI> getDelegateClass() {
        return GuideZoneActivityUI.class;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_share:
                ToastUtil.showTextToast("share");
                break;
            case R.id.tv_chat:
                // The chat kit is created for the logged-in user's id, so an account is needed
                // before a chat can open.
                if (SharePrefrenUtil.isLogin()) {
                    // 1、获取IMKit实例
                    YWIMKit  mIMKit = YWAPI.getIMKitInstance(SharePrefrenUtil.getInfo().getUser_id()+"",
                            "YW_APP_KEY");
                    // 2、打开聊天窗口的方式
                    String userId = mUserinfo.getId()+"";
                    // Opens a chat window with the guide whose profile is shown, using the same
                    // app key string that was passed to getIMKitInstance.
                    Intent intent = mIMKit.getChattingActivityIntent(userId, "YW_APP_KEY");
                    startActivity(intent);
                } else {
                    toLogin();
                }
                break;
            // Reached only by the back button among the registered ids, and closes the screen.
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Opens the login screen and leaves this profile on the back stack so the user can return
     * after logging in.
     */
    private void toLogin() {
        Intent i = new Intent();
        i.setClass(mContext, LoginActivity.class);
        startActivity(i);
    }
}
