/*
 * Shows past topics page by page in a list with a white divider and logs analytics events when
 * listeners are bound and on each tap. Each page request appends the topic rows when the response
 * has code 1 and a non-empty list, and closeRefreshing runs in onAfter. Tapping a topic parses its
 * date, reformats it and opens the moments detail screen with that value as "time".
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.MomentsDetailActivity;
import com.obrera.xiaorizi.adapter.HistoryTopicAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.HistoryTopicResponse;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.RecycleViewDivider;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class HistoryTopicFragment extends BaseListFragment<HistoryTopicAdapter, HistoryTopicResponse.TopicdataBean.CurrentObjectsBean> {
    /**
     * Holds the latest parsed response and is overwritten by every success callback.
     */
    private HistoryTopicResponse mHistoryTopicResponse;

    /**
     * Factory with no arguments, returning a new instance.
     */
    public static HistoryTopicFragment getInstance() {
        return new HistoryTopicFragment();
    }

    @Override
    protected void bindEvenListener() {
        // Base listener setup runs first, then the "history_topic" event is logged.
        super.bindEvenListener();
        UmengUtils.onEvent(getActivity(), "history_topic");
    }

    @Override
    public void fetchData() {
        // The base fetch runs before the divider is added.
        super.fetchData();
        // vertical divider, 16px high, white
        mRecyclerView.addItemDecoration( new RecycleViewDivider(
                getActivity(), 1, 16, ContextCompat.getColor(getActivity(), R.color.color_white)));
    }

    @Override
    protected HistoryTopicAdapter getAdapter() {
        return new HistoryTopicAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        // The page goes out as an int.
        AppContext.getApi().getTopicHistory(mPage, new JsonCallback(HistoryTopicResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // mHistoryTopicResponse holds this request's result, or null if none was parsed.
                mHistoryTopicResponse = (HistoryTopicResponse) o;
                // Every level is checked, so a code other than 1, a missing block or an empty page
                // appends nothing and leaves the load-more status as it was.
                if (mHistoryTopicResponse != null && 1 == mHistoryTopicResponse.getCode() && mHistoryTopicResponse.getTopicdata()!=null&&mHistoryTopicResponse.getTopicdata().getCurrent_objects()!=null&&mHistoryTopicResponse.getTopicdata().getCurrent_objects().size()>0) {
                    checkAdapterLoadMoreStatus(mHistoryTopicResponse.getTopicdata().getNextpage());
                    mDatas.addAll(mHistoryTopicResponse.getTopicdata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                // Refreshing stops whether or not the page was used.
                closeRefreshing();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UmengUtils.onEvent(getActivity(), "history_topic_detail");
        // The topic's date String is parsed here and reformatted with format2 below, before being
        // sent.
        Date date = DateTimeUtil.parseDate(mDatas.get(position).getDate());
        // A fresh intent, so only "time" goes to MomentsDetailActivity and the host activity's own
        // intent is left untouched.
        Intent intent = new Intent();
        // Concatenating "" turns whatever format2 returns into a String.
        intent.putExtra("time", DateTimeUtil.format2(date) + "");
        intent.setClass(getActivity(), MomentsDetailActivity.class);
        startAnimationActivity(intent);
    }

}
