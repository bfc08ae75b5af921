/*
 * Shows a paged list of weekend spaces with no title bar, requested by page number alone. One
 * cached callback adds each non-empty page to mDatas and closes refreshing afterwards. Tapping a
 * row hands the whole row object to the space detail screen.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.SpaceDetailActivity;
import com.obrera.xiaorizi.adapter.WeekendListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.EventInfo;
import com.obrera.xiaorizi.entitys.WeekendResponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class SpaceFragment extends BaseListFragment<WeekendListAdapter,EventInfo.DataBean> {
    private WeekendResponse mWeekendResponse;
    private JsonCallback mJsonCallback;
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    @Override
    public void doRequest() {
        // Built once and reused for every page, so every request adds to the same mDatas.
        if(mJsonCallback == null){
            mJsonCallback = new JsonCallback(WeekendResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    mWeekendResponse = (WeekendResponse)o;
                    if(mWeekendResponse != null && 1 == mWeekendResponse.getCode()
                            && mWeekendResponse.getList() != null && mWeekendResponse.getList().size() > 0){
                        // The reply has no next page field, so the two-argument overload gets the
                        // following page number and this page's row count. For example, page 2
                        // with 10 rows passes 3 and 10.
                        checkAdapterLoadMoreStatus(mPage+1,mWeekendResponse.getList().size());
                        mDatas.addAll(mWeekendResponse.getList());
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // A failed, non-1 or empty reply passes 0 where a next page value goes.
                        checkAdapterLoadMoreStatus(0);
                    }
                }

                @Override
                public void onAfter(@Nullable Object o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    closeRefreshing();
                }
            };
        }
        // The request carries only the page number, with no city or location.
        AppContext.getApi().getWeekentList(mPage,mJsonCallback);
    }

    @Override
    protected WeekendListAdapter getAdapter() {
        return new WeekendListAdapter(getActivity(), mDatas);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A fresh intent carries only the "space" row; the host activity's intent is left untouched.
        Intent intent = new Intent();
        // Passing the row object as an extra means its type has to be Serializable or Parcelable
        // for putExtra to accept it.
        intent.putExtra("space", mDatas.get(position));
        intent.setClass(getActivity(), SpaceDetailActivity.class);
        startAnimationActivity(intent);

    }
}
