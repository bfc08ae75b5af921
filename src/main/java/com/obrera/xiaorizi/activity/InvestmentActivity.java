/*
 * Shows the detail page of one investment project, identified by the int extra "id", with a
 * banner, a title line and two tab pages. onCreate binds the views and creates both
 * InvestmentIntroFragment pages up front. initData then loads the project with getDetail and
 * writes the result into the text views, the banner and those same fragment instances. Taps on the
 * title bar and on two buttons lead to login, subscription, sharing or an interest request, and
 * sharing and interest depend on state loaded earlier.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.InvsetmentInfo;
import com.obrera.xiaorizi.fragment.InvestmentIntroFragment;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.InvestmentUI;
import com.obrera.xiaorizi.widget.BannerLayout;
import com.obrera.xiaorizi.widget.tablayout.SlidingTabLayout;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class InvestmentActivity extends BaseActivity<InvestmentUI> {

    TextView tvName;
    TextView tvTag;
    TextView tvContent;

    SlidingTabLayout slidingTabLayout;
    int id;
    private ViewPager mViewpager;
    private MyPagerAdapter mAdapter;
    /**
     * Tab titles, one per page; getPageTitle indexes this array by position, so it must stay as
     * long as mFragments, which holds two entries.
     */
    private String[] mTitles = {"项目介绍", "投资回报"};
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Last successful detail response; it stays null until getDetail returns, which is why the
     * share case checks it before use.
     */
    private InvsetmentInfo info;
    BannerLayout banner;
    /**
     * Kept as fields because initData fills these exact instances after the response, and the
     * adapter hands the same objects to the pager.
     */
    InvestmentIntroFragment investmentIntroFragment;
    InvestmentIntroFragment investmentIntroFragment1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvName = mViewDelegate.get(R.id.tv_name);
        tvTag = mViewDelegate.get(R.id.shop_name);
        tvContent = mViewDelegate.get(R.id.tv_content);
        banner = mViewDelegate.get(R.id.banner);
        slidingTabLayout = mViewDelegate.get(R.id.id_stickynavlayout_indicator);
        mViewpager = mViewDelegate.get(R.id.id_stickynavlayout_viewpager);

        investmentIntroFragment = new InvestmentIntroFragment();
        investmentIntroFragment1 = new InvestmentIntroFragment();
        mFragments.add(investmentIntroFragment);
        mFragments.add(investmentIntroFragment1);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps both pages attached, so neither is rebuilt when
        // swiping between tabs.
        mViewpager.setOffscreenPageLimit(mTitles.length);
        slidingTabLayout.setViewPager(mViewpager);
        // Highlights the first tab to match the pager's initial page 0.
        slidingTabLayout.updateTabSelection(0);
    }


    @Override
    protected void initData() {
        // A missing extra yields 0, and that value is still sent to getDetail.
        id = getIntent().getIntExtra("id", 0);
        showLoadingView();
        // The loading view shown above stays up until onAfter runs; onAfter receives both a result
        // and an exception, so it covers success and failure.
        AppContext.getApi().getDetail(id, new JsonCallback<InvsetmentInfo>(InvsetmentInfo.class) {
            @Override
            public void onSuccess(InvsetmentInfo o, Call call, Response response) {
                info = o;
                // Only code 1 updates the screen; any other code leaves the views and fragments
                // unfilled.
                if (info.getCode() == 1) {
                    tvName.setText(info.getData().getTitle());
                    // With a tag the line reads city·tag, e.g. city "A" and tag "B" give "A·B";
                    // without a tag only the first city name is shown.
                    if (!TextUtils.isEmpty(info.getData().getTag())) {
                        tvTag.setText(info.getData().getCity().get(0).getName() + "·" + info.getData().getTag());
                    } else
                        tvTag.setText(info.getData().getCity().get(0).getName());


                    // hotel_desc is a list of lists; only the first string of its first entry is
                    // shown, and nothing is set when the outer list is empty.
                    if (info.getData().getHotel_desc().size() > 0)
                        tvContent.setText(info.getData().getHotel_desc().get(0).get(0));
                    banner.setViewUrls(info.getData().getImgs());
                    // The first tab receives the intro content and the second the full data, both
                    // taken from the same data object.
                    investmentIntroFragment.setIntroContent(info.getData());
                    investmentIntroFragment1.setInfo(info.getData());

                }
            }

            @Override
            public void onAfter(@Nullable InvsetmentInfo o, @Nullable Exception e) {
                super.onAfter(o, e);
                hideLoadingView();
            }
        });
    }

    @Override
    protected void bindEventListener() {
        // The back button and the right share icon use this activity as their listener, so their
        // taps arrive in onClick.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, this);
        getBaseTitleBar().setCenterTitle("投资项目");
        mViewDelegate.setOnClickListener(this, R.id.btn_sub, R.id.btn_interst);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping this id does nothing.
            case R.id.btn_img_right_1:
                break;
            case R.id.btn_sub: {
                //认购
                if (!SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                Intent i = new Intent(this, SubscribeActivity.class);
                i.putExtra("id", id);
                // Type 30 is the same value sent with the interest request below.
                i.putExtra("type", 30);
                startAnimationActivity(i);
            }
            break;
            case R.id.btn_img_right_2: {
                //分享
                ThirdShareUtils share = new ThirdShareUtils(this);
                // Before the detail has loaded, or when it carries no data, the tap is ignored;
                // the project URL is passed twice to fenxiang.
                if (info != null && info.getData() != null)
                    share.fenxiang(info.getData().getTitle(), info.getData().getImg(),
                            info.getData().getUrl(), "", info.getData().getUrl(), new WeiXinShareUtil(this));
            }
            break;
            case R.id.btn_interst:
                //兴趣
                if (!SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Without a stored phone the user is sent to InputActivity, which receives the
                // empty phone in both extras; only a stored phone triggers the interest request.
                String phone = SharePrefrenUtil.getInfo().getPhone();
                if (TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(this, InputActivity.class);
                    intent.putExtra("setphone", phone);//phone
                    intent.putExtra("text", phone);//phone
                    startAnimationActivity(intent);
                } else {
                    showLoadingView();
                    // A success toast appears only for code 1; the loading view is hidden in
                    // onAfter either way.
                    AppContext.getApi().interest("", phone, "", "1", "", 30, id, new JsonCallback<BaseEntity>(BaseEntity.class) {
                        @Override
                        public void onSuccess(BaseEntity o, Call call, Response response) {
                            BaseEntity info = o;
                            if (info.getCode() == 1) {
                                ToastUtil.showTextToast("感兴趣成功");
                            }
                        }
                        @Override
                        public void onAfter(@Nullable BaseEntity o, @Nullable Exception e) {
                            super.onAfter(o, e);
                            hideLoadingView();
                        }
                    });
                }
                break;

            default:
                // Any clicked id not handled above closes the activity with its exit animation.
                finishAnimationActivity();
                break;
        }
    }

    @Override
    protected Class<InvestmentUI> getDelegateClass() {
        return InvestmentUI.class;
    }

    /**
     * Pager adapter that serves the two fragments created in onCreate instead of building new ones
     * per position.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Skipping the superclass removal keeps the fragments that initData updates attached, even
         * when a page leaves the offscreen window.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // fragments are kept, nothing is destroyed
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
