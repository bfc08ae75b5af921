package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.CityResponse;
import com.obrera.xiaorizi.fragment.BaseFragment;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.presenter.MainPresenter;
import com.obrera.xiaorizi.ui.MainActivityUI;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.CTabHost;

/**
 * The main screen: the three tabs of MainActivityUI. Coming back from the city choice, or turning
 * to a tab, reloads the tab for the current city.
 */
public class MainActivity extends BaseActivity<MainActivityUI> implements MainPresenter {
    public static final int MAIN_REQUEST_CODE = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no city located or chosen yet, the tabs show the app's default city from the
        // server's list.
        CityResponse citys = SharePrefrenUtil.getCityList();
        if (RuntimeContext.getCurrentCity() == null && citys != null) {
            for (CityBean city : citys.getList()) {
                if (city.getName().equals(AppConfig.getSelectCityName())) {
                    SharePrefrenUtil.setCurrentCity(new Gson().toJson(city));
                }
            }
        }
        super.onCreate(savedInstanceState);
        // The tabs are made at the pager's first layout, each setting the shared action bar for
        // itself; once they all exist, the shown tab's bar is set, as onPageSelected does.
        mContentUi.mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mContentUi.mFragmentArray[mContentUi.mViewPager.getCurrentItem()].reload();
            }
        });
    }

    @Override
    public MainActivityUI createUI() {
        return new MainActivityUI(this);
    }

    @Override
    public ViewPager.OnPageChangeListener getPageChangerListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mContentUi.mFragmentArray[position].reload();
            }
        };
    }

    @Override
    public CTabHost.OnTabChangeListener getTabChangeListener() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MAIN_REQUEST_CODE) {
            BaseFragment shown = mContentUi.mFragmentArray[mContentUi.mViewPager.getCurrentItem()];
            for (BaseFragment fragment : mContentUi.mFragmentArray) {
                if (fragment != shown) {
                    fragment.reload();
                }
            }
            shown.reload();
        }
    }
}
