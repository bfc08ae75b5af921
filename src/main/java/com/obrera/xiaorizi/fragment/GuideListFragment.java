/*
 * Shows a paged list of local travel guides for a city given through getInstance, with a title bar
 * whose back button closes the screen. Each request first logs an analytics event carrying the
 * current date and city, then asks for 8 guides of page mPage. Usable pages are appended to
 * mDatas, and on page 2 the first ad in the response is built into a synthetic row and placed at
 * index 2. Tapping a normal row opens the guide detail screen with its id and coordinates; tapping
 * the ad row opens a web page screen.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.LineGuideDetailActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.adapter.GuideListAdpter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.GudieList;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class GuideListFragment extends BaseListFragment<GuideListAdpter, GudieList.TraveldataBean.CurrentObjectsBean> {
    /**
     * City sent with every request and logged with each analytics event; it stays empty unless
     * getInstance set it.
     */
    public String cityname = "";


    /**
     * Builds the fragment and stores the city straight into cityname.
     */
    public static GuideListFragment getInstance(String city) {
        GuideListFragment fragment = new GuideListFragment();
        fragment.cityname = city;
        return fragment;
    }

    @Override
    protected GuideListAdpter getAdapter() {
        return new GuideListAdpter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("当地游");
        // The back button's listener is this fragment, so its click arrives in onClick.
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected void doRequest() {
        HashMap travelMap = new HashMap();
        // The event attributes are the current date string and the city name.
        travelMap.put("当前时间", DateTimeUtil.getNowDateString());
        travelMap.put("当前城市", cityname);
        UmengUtils.onEvent(getActivity(),"travel_list",travelMap);
        // Asks for 8 guides per page.
        AppContext.getApi().GetGuideList(cityname, mPage, 8, new JsonCallback(GudieList.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // The cast only happens for a non-null result, so a missing body leaves info null
                // and falls into the else branch.
                GudieList info = null;
                if (o != null) {
                    info = (GudieList) o;
                }
                // Every level is checked, so a missing travel block, a missing list or an empty
                // page all end in the else branch.
                if (info != null && 1 == info.getCode() && info.getTraveldata() != null && info.getTraveldata().getCurrent_objects() != null && info.getTraveldata().getCurrent_objects().size() > 0) {
                    checkAdapterLoadMoreStatus(info.getTraveldata().nextpage);
                    mDatas.addAll(info.getTraveldata().getCurrent_objects());
                    // The first page never gets an ad; only page 2 does, and only if the response
                    // carries at least one ad.
                    if (1 != mPage) {
                        if (mPage == 2 && info.getAd_data().size()>0) {
                            GudieList.AdDataBean ads = info.getAd_data().get(0);
                            GudieList.TraveldataBean.CurrentObjectsBean data = new GudieList.TraveldataBean.CurrentObjectsBean();
                            data.isAds = true;
                            data.url = ads.getUrl();
                            data.adsimg = ads.getImg();
                            data.name = ads.getName();
                            // The ad row goes in only when more than 2 rows exist; e.g. after two
                            // pages of 8, mDatas holds 16 and the ad lands at index 2, shifting
                            // the rest down one.
                            if (mDatas.size() > 2) {
                                mDatas.add(2, data);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An unusable or empty response passes 0 in place of the next-page value.
                    checkAdapterLoadMoreStatus(0);
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });
        // Redraws the rows already in mDatas; the new page is drawn again by onSuccess.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GudieList.TraveldataBean.CurrentObjectsBean datas = mDatas.get(position);
        // isAds marks the synthetic row built in doRequest.
        if (!datas.isAds) {
            Intent intent = new Intent();
            intent.putExtra("id", datas.getId());
            intent.putExtra("lat", datas.getLat());
            intent.putExtra("lng", datas.getLng());
            intent.setClass(getActivity(), LineGuideDetailActivity.class);
            startAnimationActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebInfoActivity.class);
            intent.putExtra("url", datas.url);
            intent.putExtra("title", datas.name);
            // The web screen is told the page is an ad.
            intent.putExtra("isAds", true);
            startAnimationActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        // Back button clicks close the screen.
        finishAnimationActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled here; only the base class sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
