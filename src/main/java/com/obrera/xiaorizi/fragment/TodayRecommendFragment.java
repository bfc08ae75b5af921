/*
 * Shows a paged list of recommended shops for one city on a screen with a title bar.
 * bindEvenListener turns the hosting activity's "city" extra into a numeric city id by prefix
 * match against the cached city list. doRequest fetches one page for that id and appends it to
 * mDatas. Tapping the title opens a city picker, and its result updates AppConfig, reloads the id
 * and refreshes the list. Tapping an item opens the shop detail screen.
 */
package com.obrera.xiaorizi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.SelectCityActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.GoodShopAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CityBean;
import com.obrera.xiaorizi.entitys.CityResponse;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 今日推荐
 */

public class TodayRecommendFragment extends BaseListFragment<GoodShopAdapter, ShopResponse.ShopdataBean.CurrentObjectsBean> {
    private ShopResponse mShopResponse;
    /**
     * Fallback city id, kept when no cached city name prefixes the intent's city; doRequest sends
     * it as the string "101".
     */
    private int mCityId=101;
    @Override
    protected GoodShopAdapter getAdapter() {
        return new GoodShopAdapter(getActivity(), mDatas);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
        getBaseTitleBar().setCenterTitle("好店·" + getActivity().getIntent().getStringExtra("city"));
        CityResponse cr = SharePrefrenUtil.getCityList();
        if (cr != null) {
            if (cr.getList() != null) {
                List<CityBean> list = cr.getList();
                for (CityBean cb : list) {
                    // Matching is by prefix, so an intent city "北京市" matches a cached name "北京".
                    // The first match in list order wins and ends the loop.
                    if (getActivity().getIntent().getStringExtra("city").startsWith(cb.name)){
                        mCityId=cb.getId();
                        break;
                    }
                }
            }
        }
        // Adds a trailing down-arrow drawable with 4 pixels of padding to the title text, which
        // becomes the tap target for the city picker below.
        Drawable drawable = getResources().getDrawable(R.mipmap.down);
        getBaseTitleBar().title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        getBaseTitleBar().title.setCompoundDrawablePadding(4);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cintent = new Intent(getActivity(), SelectCityActivity.class);
                // Request code 100 is the value onActivityResult checks to recognise the picker's
                // reply.
                startAnimationActivityForResult(cintent, 100);
            }
        }, R.id.txt_title);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getGoodShopList("" + mCityId,mPage, new JsonCallback<ShopResponse>(ShopResponse.class) {
            @Override
            public void onSuccess(ShopResponse shopResponse, Call call, Response response) {
                mShopResponse = shopResponse;
                // A code of 1 with a non-empty page appends the rows and passes the server's
                // nextpage to checkAdapterLoadMoreStatus. An empty page or any other code passes 0
                // in its place.
                if (1 == mShopResponse.getCode()) {
                    if (mShopResponse.getShopdata().getCurrent_objects().size() > 0) {
                        checkAdapterLoadMoreStatus(mShopResponse.getShopdata().getNextpage());
                        mDatas.addAll(mShopResponse.getShopdata().getCurrent_objects());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        checkAdapterLoadMoreStatus(0);
                    }

                } else {
                    checkAdapterLoadMoreStatus(0);

                }
            }

            @Override
            public void onAfter(@Nullable ShopResponse shopResponse, @Nullable Exception e) {
                super.onAfter(shopResponse, e);
                // The refresh indicator closes in onAfter rather than onSuccess, so it also closes
                // when onAfter receives a null response and an exception.
                closeRefreshing();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShopResponse.ShopdataBean.CurrentObjectsBean info = mDatas.get(position);
        Intent intent = new Intent();
        // Both extras are built by concatenating with "", so a numeric id 7 is sent as the string
        // "7".
        intent.putExtra("shop_id", "" + info.getId());
        intent.putExtra("shop_header", "" + info.getImg());
        intent.setClass(getActivity(), ShopDetailActivity.class);
        startAnimationActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker reply with RESULT_OK is handled. The chosen city is written to
        // AppConfig, and the id is read back from SharePrefrenUtil rather than from the bean.
        // onRefresh then reloads the list for the new city.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            CityBean info = (CityBean) data.getSerializableExtra("cityinfo");
            AppConfig.setmCityPinyin( info.getPinyin());
            AppConfig.setmmCityName(info.getName());
            mCityId = SharePrefrenUtil.getCityId();
            getBaseTitleBar().title.setText("好店·" + info.getName());
            onRefresh();
        }
    }

}
