/*
 * Shows VIP card listings for each city in swipeable tabs, with a purchase button and two popup
 * filters. bindEventListener shows the first ticket's prices from the "vipprice" extra. initData
 * fetches the city list, and initTab then builds one VipCardFragment per city. The current page
 * index mPos picks which city the district (cbd) and tag popups read and write. Choosing a popup
 * item stores its id on that city entry and reloads that city's fragment with both ids. The open
 * button leads to payment when logged in and to login otherwise, and onResume hides it for VIP
 * users.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.TicketsBean;
import com.obrera.xiaorizi.entitys.VipCityResponse;
import com.obrera.xiaorizi.entitys.VipIntroResponse;
import com.obrera.xiaorizi.fragment.VipCardFragment;
import com.obrera.xiaorizi.util.AnimationUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ViewUtils;
import com.obrera.xiaorizi.view.VipCardDetailActivityUI;
import com.obrera.xiaorizi.widget.tablayout.SlidingTabLayout;
import com.obrera.xiaorizi.widget.tablayout.listener.OnTabSelectListener;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VipCardDetailActivity extends BaseBackActivity<VipCardDetailActivityUI> implements OnTabSelectListener {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<VipCardFragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private List<VipCityResponse.CitylistBean> mVipCityList = new ArrayList<>();
    private VipCityResponse mCityResponse;
    private PopupWindow popwindow;
    private View mPopContentView;
    private TypeAdapter mCdbAdapter;
    private GridView mCdbGridView;
    /**
     * Start offset for the popup's slide animations, set once when the popup is first built as
     * minus its measured height minus 50, so a 400 px panel gets -450 and starts fully above its
     * anchor.
     */
    private int fromY;
    /**
     * Only onTabSelect changes this default, and it is sent as the "city" value with the district
     * click events.
     */
    private String curCity = "成都";
    private View rl_open;

    @Override
    protected void bindEventListener() {
        // btn_left_back has no case of its own in onClick, so it reaches the default branch and
        // closes the activity.
        mViewDelegate.setOnClickListener(this, R.id.btn_left_back, R.id.ll_cdb, R.id.ll_category,R.id.rl_open);
        mViewPager = mViewDelegate.get(R.id.viewpager);
        mTabLayout = (SlidingTabLayout) mViewDelegate.get(R.id.tab_layout);
        rl_open=mViewDelegate.get(R.id.rl_open);

        tvOriginal = (TextView) mViewDelegate.get(R.id.tv_origin);
        tvMoney = (TextView) mViewDelegate.get(R.id.tv_money);
        // With no "vipprice" extra, ticketsBean stays null and the price views keep their layout
        // text; when the extra is present, its first ticket is used.
        infos = (VipIntroResponse) getIntent().getSerializableExtra("vipprice");
        if (infos != null) {
            ticketsBean = infos.getTickets().get(0);
            tvOriginal.setText("原价 ¥" + ticketsBean.getOrigin_price() + "/年");
            tvMoney.setText("¥ " + ticketsBean.getPrice() + "/年");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each level of the stored user info is null-checked before reading the VIP flag. This
        // runs on every resume, so the button is hidden after returning from payment or login, but
        // it is never shown again here.
        if(SharePrefrenUtil.getInfo()!=null&&SharePrefrenUtil.getInfo().getVip_info()!=null&&SharePrefrenUtil.getInfo().getVip_info().isIs_vip()) {
            rl_open.setVisibility(View.GONE);
        }
    }
    VipIntroResponse infos;

    private TicketsBean ticketsBean;
    private TextView tvOriginal, tvMoney;

    @Override
    protected Class<VipCardDetailActivityUI> getDelegateClass() {
        return VipCardDetailActivityUI.class;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        // The loading view is hidden in onAfter, which runs after both success and failure.
        showLoadingView();
        AppContext.getApi().getVipCityList(new JsonCallback(VipCityResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                mCityResponse = (VipCityResponse) o;
                // A null or empty city list leaves the pager without tabs or fragments.
                if (mCityResponse != null && mCityResponse.getCitylist() != null && mCityResponse.getCitylist().size() > 0) {
                    mVipCityList.clear();
                    mVipCityList.addAll(mCityResponse.getCitylist());
                    // initTab appends to mFragments, so it relies on this success path running
                    // once per activity.
                    initTab();
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                hideLoadingView();
            }
        });
    }

    private void initTab() {
        for (int i = 0; i < mVipCityList.size(); i++) {
            // Fragment index i matches city index i. getPageTitle, mPos and the reload in the
            // popup listener all rely on this alignment.
            mFragments.add(VipCardFragment.getInstance(mVipCityList.get(i).getPinyin()));
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The offscreen limit equals the city count, so every city fragment stays alive and keeps
        // its filtered content while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mVipCityList.size());
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mPos starts at 0, matching the first page, and changes only here.
                mPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onTabSelect(int position) {
        curCity = mVipCityList.get(position).getName();
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Grid adapter for the popup options. It serves both districts and tags, because both lists
     * are typed as CbdBean, and it keeps its own copy of the items.
     */
    private class TypeAdapter extends BaseAdapter {
        private List<VipCityResponse.CitylistBean.CbdBean> mDatas = new ArrayList<>();

        public TypeAdapter(List<VipCityResponse.CitylistBean.CbdBean> data) {
            mDatas.addAll(data);
        }

        public void setData(List<VipCityResponse.CitylistBean.CbdBean> data) {
            // A null or empty list is ignored, so the grid keeps the previous items.
            if (data != null && data.size() > 0) {
                mDatas.clear();
                mDatas.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(VipCardDetailActivity.this).inflate(R.layout.item_stype, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_type);
            String name = mDatas.get(position).getName();
            tv.setText(name);
            // The selected flag lives on the bean objects, so the highlighted choice is still
            // shown when the popup opens again for the same city.
            if (mDatas.get(position).isSelected()) {
                tv.setEnabled(true);
                tv.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                tv.setEnabled(false);
                tv.setTextColor(getResources().getColor(R.color.tv_light_gray));
            }
            return convertView;
        }
    }

    /**
     * Pages come from mFragments and titles from mVipCityList, relying on the index alignment set
     * up in initTab.
     */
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
            return mVipCityList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_cdb:
                // mPos comes from the pager built from this same list, so get(mPos) is within
                // range once the tabs exist. The popup opens only when the city has at least one
                // district.
                if (mCityResponse != null && mCityResponse.getCitylist() != null && mCityResponse.getCitylist().get(mPos) != null && mCityResponse.getCitylist().get(mPos).getCbd().size() > 0) {
                    showPopWinSelect(mCityResponse.getCitylist().get(mPos).getCbd(), true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("city", curCity);
                    UmengUtils.onEvent(this, "commercial_area_click", map);
                }
                break;
            case R.id.ll_category:
                if (mCityResponse != null && mCityResponse.getCitylist() != null && mCityResponse.getCitylist().get(mPos) != null && mCityResponse.getCitylist().get(mPos).getTags().size() > 0) {
                    showPopWinSelect(mCityResponse.getCitylist().get(mPos).getTags(), false);
                }
                break;
            case R.id.rl_open:
                if(SharePrefrenUtil.isLogin()) {
                    // After login, the first ticket from the intent extra goes to PayActivity; it
                    // is null when the activity started without "vipprice".
                    List<String> imgs = new ArrayList<>();
                    if (infos != null && infos.getImg() != null) {
                        imgs.add(infos.getImg());
                    }
                    UmengUtils.onEvent(this, "push_vip_order");
                    Intent i = new Intent(VipCardDetailActivity.this, PayActivity.class);
                    i.putExtra("info", ticketsBean);
                    startAnimationActivity(i);
                }else {
                    startAnimationActivity(new Intent(this,LoginActivity.class));
                }
                break;
            default:
                // The default branch handles btn_left_back as well as any other click passed here.
                finishAnimationActivity();
        }
    }

    private int mPos;

    /**
     * Plays the slide-out animation toward fromY, then dismisses after 600 ms so the animation can
     * finish first. It assumes showPopWinSelect has already created popwindow.
     */
    private void hidePop() {
        popwindow.getContentView().startAnimation(AnimationUtil.createOutAnimation(VipCardDetailActivity.this, fromY));
        popwindow.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                popwindow.dismiss();
            }
        }, 600);
    }

    private void showPopWinSelect(final List<VipCityResponse.CitylistBean.CbdBean> data, final boolean isCdb) {
        // The window, its content view, the grid and fromY are built only on the first call and
        // reused afterwards.
        if (popwindow == null) {
            popwindow = new PopupWindow(this);
            mPopContentView = LayoutInflater.from(this).inflate(R.layout.pop_select, null);
            mCdbGridView = (GridView) mPopContentView.findViewById(R.id.gv);

            mPopContentView.findViewById(R.id.iv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popwindow != null && popwindow.isShowing()) {
                        hidePop();
                    }
                }
            });

            popwindow.setContentView(mPopContentView);
            popwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popwindow.setOutsideTouchable(true);
            // With a background set, setOutsideTouchable lets a touch outside the window dismiss
            // it.
            popwindow.setBackgroundDrawable(new BitmapDrawable());
            // The height is measured before the window is shown and is used only to place the
            // animation's start point.
            int contentHeight = ViewUtils.getViewMeasuredHeight(mPopContentView);
            fromY = -contentHeight - 50;
        }
        // One adapter serves both popup modes, and setData swaps in the current list.
        if (mCdbAdapter == null) {
            mCdbAdapter = new TypeAdapter(data);
        } else {
            mCdbAdapter.setData(data);
        }
        mCdbGridView.setAdapter(mCdbAdapter);
        // The listener is replaced on every opening, so it captures the current data list and
        // isCdb flag.
        mCdbGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCdb) {
                    // The chosen id is stored as a string on the current city entry, so the city
                    // keeps that filter.
                    mCityResponse.getCitylist().get(mPos).setCbd_id(data.get(position).getId() + "");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("city", curCity);
                    map.put("trading", data.get(position).getName() + "");
                    UmengUtils.onEvent(VipCardDetailActivity.this, "commercial_area_click", map);
                } else {
                    mCityResponse.getCitylist().get(mPos).setTag_id(data.get(position).getId() + "");
                }
                // All flags are cleared before the tapped item is marked, so only one item in the
                // list is selected.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(false);
                }
                data.get(position).setSelected(true);
                mCdbAdapter.notifyDataSetChanged();
                hidePop();
                // Both ids are passed, so the other filter's last choice still applies. Picking
                // district id 5 after tag 3 was chosen reloads with ("5", "3").
                mFragments.get(mPos).reload("" + mCityResponse.getCitylist().get(mPos).getCbd_id(), "" + mCityResponse.getCitylist().get(mPos).getTag_id());
            }
        });
        popwindow.getContentView().startAnimation(AnimationUtil.createInAnimation(VipCardDetailActivity.this, fromY));
        popwindow.showAsDropDown(mTabLayout, 0, 0);
    }
}
