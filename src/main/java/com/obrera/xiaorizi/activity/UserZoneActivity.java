/*
 * Shows another user's profile header (avatar, name, signature, blurred background) above a single
 * tab of places that user wants to visit, and offers a chat button. bindEventListener reads the
 * user's details from intent extras, logs an analytics event, looks up the views and sets up the
 * collapsing toolbar. initData then builds the fragment list and pager using views that
 * bindEventListener found, so those lookups must already be done. Two offset listeners on the app
 * bar share the scroll position: one fades the header, the other switches the collapsed title and
 * tells the fragment whether refresh is allowed.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.UserWannaGoFragment;
import com.obrera.xiaorizi.util.BlurTransformation;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.UserZoneActivityUI;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserZoneActivity extends BaseBackActivity<UserZoneActivityUI> {

    /**
     * Used both to obtain the IM kit for the signed-in user and to build the chat intent.
     */
    private static final String IM_APP_KEY = "YOUR_IM_APP_KEY";

    private ImageView mUserBg;
    private String mUserName;
    private String mUserId;
    private String mUserHeadUrl;
    private TextView mTvSign;
    /**
     * Pages read by MyPagerAdapter; initData adds one UserWannaGoFragment, so the pager has a
     * single tab.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CircleImageView mHeadImageView;
    private TextView mTvUserName;
    private Button mBtnChat;
    private Toolbar mToolbar;
    private LinearLayout mHeadLayout;
    private AppBarLayout mAppBarLayout;
    private String mUserSign;


    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    /**
     * Set in initData and read by the offset listener registered in bindEventListener, which calls
     * isCanRefresh on it.
     */
    UserWannaGoFragment fragment;

    @Override
    protected void initData() {

        fragment = new UserWannaGoFragment();


        mFragments.add(fragment);

        // Fades header views by the collapse fraction: with a total scroll range of 400 and an
        // offset of -100, percentage is 0.25 and alpha 0.75; at -400 alpha reaches 0.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                mTvUserName.setAlpha(1.0f - percentage);
                mTvSign.setAlpha(1.0f - percentage);
                mBtnChat.setAlpha(1.0f - percentage);
                mHeadImageView.setAlpha(1.0f - percentage);
            }
        });

        // setupWithViewPager builds the tabs from getPageTitle; the two listeners below keep tab
        // selection and page position in step in both directions.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    protected void bindEventListener() {
        // A missing extra becomes the literal text "null", not null, so later equals and isEmpty
        // calls never receive a null reference.
        mUserName = "" + getIntent().getStringExtra("name");
        mUserSign = "" + getIntent().getStringExtra("sign");
        mUserId = "" + getIntent().getStringExtra("user_id");
        mUserHeadUrl = "" + getIntent().getStringExtra("head_photo");

        //友盟统计
        HashMap shareMap = new HashMap();
        // Keys label the values sent with the "enter_want" event: current time, selected city and
        // the viewed user's name.
        shareMap.put("当前时间", DateTimeUtil.getNowDateString());
        shareMap.put("当前城市", AppConfig.getSelectCityName());
        shareMap.put("用户名", mUserName);
        UmengUtils.onEvent(mContext, "enter_want", shareMap);

        mHeadImageView = (CircleImageView) mViewDelegate.get(R.id.avatar_iv);
        mTvUserName = (TextView) mViewDelegate.get(R.id.username_tv);
        mBtnChat = (Button) mViewDelegate.get(R.id.btn_chat);
        mBtnChat.setOnClickListener(this);
        mTvSign = (TextView) mViewDelegate.get(R.id.lable_tv);
        mUserBg = (ImageView) mViewDelegate.get(R.id.mine_background);

        mAppBarLayout = (AppBarLayout) mViewDelegate.get(R.id.app_bar_layout);
        mToolbar = (Toolbar) mViewDelegate.get(R.id.toolbar);
        mViewPager = (ViewPager) mViewDelegate.get(R.id.view_pager);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });

        mHeadLayout = (LinearLayout) mViewDelegate.get(R.id.login_layout);

        mTabLayout = (TabLayout) mViewDelegate.get(R.id.tab_layout);

        final CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout)
                mViewDelegate.get(R.id.collapsing_toolbar_layout);
        // Colour drawn over the collapsing area once it is scrolled up.
        mCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.common_black));

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The name becomes the collapsed title once the bar has moved up half the header
                // height; with a 301-pixel header, integer division gives -150, so offsets of -150
                // or less show the name and a single space hides it otherwise.
                if (verticalOffset <= -mHeadLayout.getHeight() / 2) {
                    mCollapsingToolbarLayout.setTitle(mUserName);
                } else {
                    mCollapsingToolbarLayout.setTitle(" ");
                }

                // Refresh in the list is allowed only while the app bar is fully expanded, at
                // offset 0.
                if (verticalOffset == 0) {
                    fragment.isCanRefresh(true);
                } else {
                    fragment.isCanRefresh(false);
                }
            }
        });
        mTvUserName.setText(mUserName);
        if (!StringUtils.isEmpty(mUserSign)) {
            mTvSign.setText(mUserSign);
        }
        // The avatar and the blurred background both come from the same head photo URL; an empty
        // URL leaves both as laid out.
        if (!StringUtils.isEmpty(mUserHeadUrl)) {
            ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(), new ImageLoader.Builder().url(mUserHeadUrl).imgView(mHeadImageView).build());

            Glide.with(this).load(mUserHeadUrl).transform(new BlurTransformation(this, 100)).crossFade().into(mUserBg);
        }
    }

    @Override
    protected Class<UserZoneActivityUI> getDelegateClass() {
        return UserZoneActivityUI.class;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_chat:
                // Chat opens only for a logged-in user viewing someone else; otherwise, including
                // a logged-in user viewing their own zone, the login screen starts.
                if (SharePrefrenUtil.isLogin() && !mUserId.equals(SharePrefrenUtil.getInfo().getUser_id())) {
                    // The kit is obtained for the signed-in user's id, while the chat intent
                    // targets the viewed user's id.
                    YWIMKit mIMKit = YWAPI.getIMKitInstance(SharePrefrenUtil.getInfo().getUser_id() + "", IM_APP_KEY);

                    Intent intent = mIMKit.getChattingActivityIntent(mUserId, IM_APP_KEY);

                    //启动聊天会话页面
                    startActivity(intent);
                } else {
                    startAnimationActivity(new Intent(UserZoneActivity.this, LoginActivity.class));
                }
                break;
            // Other clicks arrive here after super.onClick and close the screen.
            default:
                this.finishAnimationActivity();
                break;
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            // Returning null gives the pager no adapter state to restore.
            return null;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position gets the same title, matching the single page.
            return "TA想去的店";
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
