/*
 * Hosts two tabs, today's moments and history topics, in a ViewPager linked to a SlidingTabLayout,
 * with share and join buttons above them. The static shareurl, title, img and root_id are read
 * here but never assigned in this class; sharing only happens when shareurl is non-empty, and
 * onDestroy clears the three strings. Join opens PublishCommentActivity with request code 120 when
 * logged in, otherwise LoginActivity, and a result code of 120 refreshes the moments fragment.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.HistoryTopicFragment;
import com.obrera.xiaorizi.fragment.MomentsFragment;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.MomentsActivityUI;
import com.obrera.xiaorizi.widget.tablayout.SlidingTabLayout;
import com.obrera.xiaorizi.widget.tablayout.listener.OnTabSelectListener;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;

public class MomentsActivity extends BaseBackActivity<MomentsActivityUI> implements
        OnTabSelectListener {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private ImageView mJionImg;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private WeiXinShareUtil wx;
    /**
     * Static, so their values outlive any instance until onDestroy nulls them.
     */
    public static  String shareurl, title, img;
    public  static   int root_id;
    /**
     * Titles match mFragments by index, so both must keep the same order and length.
     */
    private final String[] mTitles = {"今日动态", "历史话题"};
    private MomentsFragment momentsFragment;

    @Override
    protected void initData() {
        UmengUtils.onEvent(mContext,"moments");
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {

        wx = new WeiXinShareUtil(this);
        mJionImg = (ImageView) mViewDelegate.get(R.id.jion_moments);
        mViewDelegate.setOnClickListener(this, R.id.btn_left_back, R.id.btn_img_right_2, R.id
                .jion_moments);

        mViewPager = (ViewPager) mViewDelegate.get(R.id.viewpager);
        mTabLayout = (SlidingTabLayout) mViewDelegate.get(R.id.tab_layout);
        // Kept so onActivityResult can refresh the first tab after a new post.
        mFragments.add(momentsFragment=MomentsFragment.getInstance());
        mFragments.add(HistoryTopicFragment.getInstance());
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The join button shows only on the first page, today's moments.
                if (position == 0) {
                    mJionImg.setVisibility(View.VISIBLE);
                } else {
                    mJionImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);

    }


    @Override
    protected Class<MomentsActivityUI> getDelegateClass() {
        return MomentsActivityUI.class;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_img_right_2:
                UmengUtils.onEvent(mContext,"moment_share");
                // Without a share URL the click only logs the event.
                if (!TextUtil.isEmpty(shareurl))
                    new ThirdShareUtils(mContext).fenxiang(title, img, shareurl, "", shareurl, wx);
                break;
            case R.id.jion_moments:
                UmengUtils.onEvent(mContext,"moment_jion");
                if (SharePrefrenUtil
                        .isLogin()) {
                    Intent intent = new Intent(this, PublishCommentActivity.class);
                    intent.putExtra("root_id",root_id);
                    // Request code 120 must match the check in onActivityResult.
                    startAnimationActivityForResult(intent, 120);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startAnimationActivity(intent);
                }
                break;
            default:
                // Other views, such as the left back button, close the activity.
                finishAnimationActivity();
                break;

        }

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles directly, so a third fragment without a third title would throw.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Both request code and result code must be 120 before the moments list reloads.
        if(requestCode==120&&resultCode==120){
            momentsFragment.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static share data so a later instance does not share stale content, then
        // closes the share helper.
        shareurl=null;
        title=null;
        img=null;
        wx.close();
    }

}
