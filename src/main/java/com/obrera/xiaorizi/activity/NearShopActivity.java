/*
 * Lists shops grouped by tag, in one of two modes picked by the isNearShop extra. In nearby mode
 * it shows shops near the selected city. In business-district mode it uses cbd_id, shows a custom
 * title and turns on a share button. Both modes send their tag request to one callback. On
 * success, initTabLayout builds one ShopCardFragment per tag and links the pager to the sliding
 * tab bar. A popup grid of tag names lets the user jump to a page. selectPos is shared by the tab
 * listener and the grid adapter, so both show the same current tag.
 */
package com.obrera.xiaorizi.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.ShopTagResponse;
import com.obrera.xiaorizi.fragment.ShopCardFragment;
import com.obrera.xiaorizi.util.AnimationUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.ViewUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.NearShopActivityUI;
import com.obrera.xiaorizi.widget.tablayout.SlidingTabLayout;
import com.obrera.xiaorizi.widget.tablayout.listener.OnTabSelectListener;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NearShopActivity extends BaseBackActivity<NearShopActivityUI> implements OnTabSelectListener {

    private ShopTagResponse mShopTagResponse;
    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private PopupWindow popwindow;
    private View contentView;
    private TypeAdapter adapter;
    public int selectPos;
    private WindowManager.LayoutParams lp;
    private int fromY;
    String img;
    private WeiXinShareUtil wx;

    private SlidingTabLayout mTabLayout;
    private boolean isNearShop = true;
    private int cbd_id;
    private String title;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        // A missing extra means nearby mode.
        isNearShop = getIntent().getBooleanExtra("isNearShop", true);

        wx = new WeiXinShareUtil(this);

        // One callback serves both requests, so the tab setup is the same in either mode.
        JsonCallback callback = new JsonCallback<ShopTagResponse>(ShopTagResponse.class) {
            @Override
            public void onSuccess(ShopTagResponse o, Call call, Response response) {
                // A null response keeps any earlier mShopTagResponse. With none earlier, nothing
                // is built and the screen stays empty.
                if (o != null) {
                    mShopTagResponse = o;
                }
                if (mShopTagResponse != null && 1 == mShopTagResponse.getCode()) {
                    if (mShopTagResponse.getTagdata() != null && mShopTagResponse.getTagdata().size() > 0) {
                        initTabLayout(mShopTagResponse.getTagdata());
                    }
                }
            }

            @Override
            public void onAfter(@Nullable ShopTagResponse o, @Nullable Exception e) {
                super.onAfter(o, e);
                hideLoadingView();
            }
        };

        if (isNearShop) {
            UmengUtils.onEvent(mContext, "near_shop");
            AppContext.getApi().getNearShopFromTag(AppConfig.getSelectCityPinyin(), 1, 0, "", callback);
        } else {
            UmengUtils.onEvent(mContext, "cbd");
            // A missing cbd_id becomes 0.
            cbd_id = getIntent().getIntExtra("cbd_id", 0);
            title = getIntent().getStringExtra("title");
            img = getIntent().getStringExtra("img");
            // A null or empty title falls back to a generic heading, which replaces the nearby
            // heading set in bindEventListener.
            if (title != null && title.length() > 0) {
                mViewDelegate.mTitle.setText("" + title);
            } else {
                mViewDelegate.mTitle.setText("商圈");
            }

            // Sharing is only offered in district mode, and the click reaches onClick through the
            // iv_share case.
            mViewDelegate.ivshare.setVisibility(View.VISIBLE);
            mViewDelegate.setOnClickListener(this, R.id.btn_left_back);

            AppContext.getApi().getCdbShopFromTag(cbd_id, 1, 0, "", callback);
        }
    }

    private void initTabLayout(List<ShopTagResponse.TagdataBean> tagdata) {

        // Adds fragments in tag order, so page i is tag i. getPageTitle, the popup grid and
        // setCurrentItem all rely on this shared index.
        for (int i = 0; i < mShopTagResponse.getTagdata().size(); i++) {
            if (isNearShop) {
                mFragments.add(ShopCardFragment.getInstance(mShopTagResponse.getTagdata().get(i).getId(), true));
            } else {
                // District pages also receive cbd_id so each fragment can scope its shops to that
                // district.
                mFragments.add(ShopCardFragment.getInstance(mShopTagResponse.getTagdata().get(i).getId(), false, cbd_id));
            }

        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // mViewPager and mTabLayout must already be fetched in bindEventListener, because this
        // runs from the network callback.
        mViewPager.setAdapter(mAdapter);
        // Keeps up to five pages on each side of the current one alive, so nearby tag pages are
        // not rebuilt when the user swipes back.
        mViewPager.setOffscreenPageLimit(5);
        // The tab bar is attached after the pager has its adapter, so it can read the page titles.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void bindEventListener() {


        showLoadingView();
        mViewDelegate.mTitle.setText("附近好店");
        mViewDelegate.setOnClickListener(this, R.id.btn_left_back);

        mViewPager = mViewDelegate.get(R.id.viewpager);
        mTabLayout = mViewDelegate.get(R.id.tab_layout);


    }

    @Override
    protected Class<NearShopActivityUI> getDelegateClass() {
        return NearShopActivityUI.class;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_share:

                // shareUrl is a static field on ShopCardFragment, and sharing is skipped until it
                // is set.
                if (!TextUtil.isEmpty(ShopCardFragment.shareUrl)) {
                    new ThirdShareUtils(this).fenxiang(AppConfig.getSelectCityName(), img, ShopCardFragment.shortUrl,
                            title + "的附近小店", ShopCardFragment.shareUrl, wx);

                }
                break;

            case R.id.open_category:

                // The category popup needs loaded tags, because TypeAdapter reads mShopTagResponse
                // directly.
                if (mShopTagResponse == null || mFragments == null) {
                    return;
                }

                if (mShopTagResponse.getTagdata() == null || mShopTagResponse.getTagdata().size() <= 0) {
                    return;
                }

                showSelect();
                break;
            // iv_btn is the close button inside the popup.
            case R.id.iv_btn:

                if (popwindow != null && popwindow.isShowing())
                    hidePop();

                break;
            // The back button and any unmatched id finish the activity.
            default:

                finishAnimationActivity();

                break;
        }
    }

    private void hidePop() {

        // Plays the slide-out toward fromY, then waits 600 ms before dismissing so the animation
        // is visible. A popup that is dismissed at once would cut it off.
        popwindow.getContentView().startAnimation(AnimationUtil.createOutAnimation(this, fromY));
        popwindow.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                popwindow.dismiss();
            }
        }, 600);

    }

    private void showSelect() {
        // The popup, grid and adapter are built once on first use. Later calls only replay the
        // in-animation and show the same popup.
        if (popwindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_select, null);

            GridView gv = (GridView) contentView.findViewById(R.id.gv);

            ImageButton btn = (ImageButton) contentView.findViewById(R.id.iv_btn);
            btn.setOnClickListener(this);

            adapter = new TypeAdapter();
            gv.setAdapter(adapter);

            //创建弹出窗体,设置宽高
            popwindow = new PopupWindow(this);
            popwindow.setContentView(contentView);
            popwindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popwindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            //设置外部点击事件可消失
            popwindow.setOutsideTouchable(true);
            //设置背景
            popwindow.setBackgroundDrawable(new BitmapDrawable());
            //测量内容视图的高度
            int contentHeight = ViewUtils.getViewMeasuredHeight(contentView);

            // For a measured content height of 300, fromY is -350. The same value is passed to
            // both the in and out animation builders.
            fromY = -contentHeight - 50;

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Updates the shared selection, redraws the grid highlight, switches the pager
                    // to the tag at the same index, then closes the popup.
                    selectPos = position;
                    adapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(position);
                    hidePop();

                }
            });
        }

        popwindow.getContentView().startAnimation(AnimationUtil.createInAnimation(this, fromY));
        // Anchors the popup just below the title view.
        popwindow.showAsDropDown(mViewDelegate.mTitle, 0, 0);

    }

    /**
     * Reads straight from mShopTagResponse, so it is only valid after tags load. The open_category
     * guard in onClick ensures that.
     */
    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShopTagResponse.getTagdata().size();
        }

        @Override
        public Object getItem(int position) {
            return mShopTagResponse.getTagdata().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(NearShopActivity.this).inflate(R.layout.item_stype, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_type);

            String name = mShopTagResponse.getTagdata().get(position).getName();
            tv.setText(name);


            // Recycled views keep their old state, so both branches set the enabled flag and the
            // colour. The selected tag is white and the rest are light gray.
            if (selectPos == position) {

                tv.setEnabled(true);
                tv.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                tv.setEnabled(false);
                tv.setTextColor(getResources().getColor(R.color.tv_light_gray));

            }


            return convertView;
        }
    }


    @Override
    public void onTabSelect(int position) {
        // Keeps the grid highlight in step with swipes and tab taps. adapter stays null until the
        // popup is first opened, hence the check.
        selectPos = position;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabReselect(int position) {


    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null means the pager saves no fragment state to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {

            // Page titles come from the tag names at the same index as the fragments.
            return mShopTagResponse.getTagdata().get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initTabLayout, not new fragments.
            return mFragments.get(position);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
