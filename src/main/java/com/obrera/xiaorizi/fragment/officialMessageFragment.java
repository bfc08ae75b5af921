/*
 * Shows official messages kept in local storage through SharePrefrenUtil, not fetched from the
 * network, with pull-to-refresh and load-more both turned off. When messages exist, the newest one
 * (last in the list) is flagged as read and the list is saved back.
 */
package com.obrera.xiaorizi.fragment;

import android.view.View;

import com.obrera.xiaorizi.adapter.MessageAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.MessageInfo;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.List;

public class officialMessageFragment extends BaseListFragment<MessageAdapter, MessageInfo> {

    @Override
    protected MessageAdapter getAdapter() {
        return new MessageAdapter(mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {

        // No request is pending here, so the refresh indicator is closed at once.
        closeRefreshing();
        mRecyclerRefreshLayout.setCanRefresh(false);
        List<MessageInfo> mlist = SharePrefrenUtil.getOfficalMsg();
        // A null or empty list leaves the screen empty and saves nothing.
        if (mlist != null && mlist.size() > 0) {
            mDatas.addAll(mlist);
            mAdapter.notifyDataSetChanged();
            mAdapter.setEnableLoadMore(false);
            // mark the newest message as read and store the list again
            MessageInfo info = mlist.get(mlist.size() - 1);
            info.isRead = true;
            // Removing and re-adding the same object at the end keeps the order unchanged, and
            // setOfficalMsg then saves the list with the flag set.
            mlist.remove(mlist.size() - 1);
            mlist.add(info);
            SharePrefrenUtil.setOfficalMsg(mlist);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

}
