/*
 * Shows a paged list of activities for the city "chengdu", twelve to a page, with no title bar.
 * Each doRequest call fetches page mPage through one shared callback. When a reply has code 1 and
 * a non-empty page, the callback updates the load-more state from the reply's next page, appends
 * the items to mDatas and refreshes the adapter. The refresh indicator is closed after every
 * request, whether it succeeded or failed. Tapping a row opens the detail screen with that item's
 * id.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ActivityDetailActivity;
import com.obrera.xiaorizi.adapter.ActivityListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CityWalkResponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活动
 */
public class ActivityShopFragment extends
        BaseListFragment<ActivityListAdapter, CityWalkResponse.ListBean.CurrentObjectsBean> {

    /**
     * Holds the latest reply. It is overwritten on every success, even with null, which is why
     * onSuccess checks it for null before use.
     */
    private CityWalkResponse mCityWalkResponse;

    /**
     * Built on the first request and reused for every later page, so each page's reply goes
     * through the same handler.
     */
    private JsonCallback mJsonCallback;

    @Override
    protected ActivityListAdapter getAdapter() {
        // The adapter shares the mDatas list, so appending to mDatas and then calling
        // notifyDataSetChanged is enough to show new rows.
        return new ActivityListAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {

        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<CityWalkResponse>(CityWalkResponse.class) {
                @Override
                public void onSuccess(CityWalkResponse cityWalkResponse, Call call, Response response) {

                    mCityWalkResponse = cityWalkResponse;

                    // Code 1 marks success. A null body or any other code leaves the list and the
                    // load-more state unchanged, and so does an empty page.
                    if (mCityWalkResponse != null && 1 == mCityWalkResponse.getCode()) {
                        // 要放在前面,先判断有没有下一页
                        if (mCityWalkResponse.getList().getCurrent_objects().size() > 0) {
                            checkAdapterLoadMoreStatus(mCityWalkResponse.getList().getNextpage());
                            mDatas.addAll(mCityWalkResponse.getList().getCurrent_objects());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onAfter(@Nullable CityWalkResponse cityWalkResponse, @Nullable Exception e) {
                    super.onAfter(cityWalkResponse, e);
                    // onAfter runs after both success and failure, so the refresh spinner never
                    // stays on after an error.
                    closeRefreshing();
                }
            };
        }
        // Asks for page mPage with a page size of 12.
        AppContext.getApi().getHandpickedList("chengdu", mPage, 12, mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A fresh intent, so only "id" reaches the detail screen and the host activity's own intent
        // is left untouched.
        Intent intent = new Intent();
        intent.putExtra("id", mDatas.get(position).getId());
        intent.setClass(getActivity(), ActivityDetailActivity.class);
        startAnimationActivity(intent);
    }
}
