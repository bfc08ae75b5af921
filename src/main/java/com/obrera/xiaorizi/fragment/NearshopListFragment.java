/*
 * Lists shops near the user's saved city and location, one page per request, and opens a shop's
 * detail screen on tap. onActivityCreated turns the saved latitude and longitude into a geohash
 * once; doRequest sends it with every page request. One lazily built callback appends each
 * successful page to mDatas. The tapped row is remembered in pos, and onActivityResult uses the
 * detail screen's "iscancel" extra to adjust that row's like count and flag.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.GoodShopAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.GeoHash;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class NearshopListFragment extends BaseListFragment<GoodShopAdapter, ShopResponse.ShopdataBean.CurrentObjectsBean> {

    private ShopResponse mShopResponse;
    private int pos;
    private JsonCallback mJsonCallback;
    private String geoHash;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing or non-numeric stored coordinate makes parsing throw, and the catch falls back
        // to an empty geohash.
        try {
            double lat = Double.parseDouble(SharePrefrenUtil.getLat());
            double lon = Double.parseDouble(SharePrefrenUtil.getLon());
            // A coordinate of zero or below counts as no location; for example latitude 0 or
            // longitude -1 gives an empty geohash.
            if (lat<=0||lon<=0){
                geoHash="";
            }else {
                geoHash = "" + GeoHash.encode(lat, lon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "";
        }
    }

    @Override
    protected GoodShopAdapter getAdapter() {
        return new GoodShopAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEvenListener() {
        // The back button reports to onClick, which finishes the screen.
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected void doRequest() {
        // Built once and reused, so every page request shares the same callback instance.
        if (mJsonCallback==null){
            mJsonCallback   = new JsonCallback(ShopResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    // A null result clears the earlier response, so the check below appends
                    // nothing.
                    mShopResponse = (ShopResponse) o;


                    // Only a non-null response with code 1 appends its shops and updates the
                    // load-more state.
                    if (mShopResponse != null && 1 == mShopResponse.getCode()) {
                        checkAdapterLoadMoreStatus(mShopResponse
                                .getShopdata().getNextpage());
                        mDatas.addAll(mShopResponse.getShopdata().getCurrent_objects());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAfter(@Nullable Object o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    // Runs after any outcome, so the refresh indicator is closed on failure too.
                    closeRefreshing();
                }
            };
        }
        // Sends the saved city id, the current page as an int and the geohash, which may be empty.
        AppContext.getApi().getNearshopList(SharePrefrenUtil.getCityId() + "", mPage,geoHash,
                mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Remembered so onActivityResult can update this row when the detail screen returns.
        pos = position;
        Intent intent = new Intent();
        intent.putExtra("shop_id", mDatas.get(position).getId() + "");
        intent.putExtra("shop_header", mDatas.get(position).getImg() + "");
          intent.putExtra("isEasyTransition",false);
        intent.setClass(getActivity(), ShopDetailActivity.class);
        // Request code 101 is the one onActivityResult handles.
        startAnimationActivityForResult(intent, 101);
    }

    @Override
    public void onClick(View v) {
        // The only branch is the default, so every click routed here closes the screen.
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode) {
            // Returning without result data changes nothing.
            if (null != data) {
                // A result without the extra counts as a like: with 12 likes, iscancel true gives
                // 11 and clears has_liked, otherwise 13 and sets it.
                boolean isCancle = data.getBooleanExtra("iscancel", false);
                int num = mDatas.get(pos).getLikenum();
                if (isCancle) {
                    mDatas.get(pos).has_liked = false;
                    num -= 1;
                    mDatas.get(pos).setLikenum(num);
                    mAdapter.notifyDataSetChanged();

                } else {
                    mDatas.get(pos).has_liked = true;
                    num += 1;
                    mDatas.get(pos).setLikenum(num);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }

}
