/*
 * Shows a paged list of videos, each page fetched through AppContext.getApi().getVideoList and
 * appended to mDatas, and after a successful load jumps to the row the host activity passed as the
 * "pos" extra. A scroll listener keeps visibleCount current while the list moves. Once scrolling
 * stops, it calls autoPlayVideo to find the first attached row whose video view sits fully in
 * place near the top. That row's R.id.view overlay is hidden; if no row qualifies, every player is
 * released through JZVideoPlayer.releaseAllVideos.
 */
package com.obrera.xiaorizi.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.WishVideoAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.VideoListInfo;
import com.wman.sheep.mvp.base.PullListDelegate;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Desc:视频列表fragment
 */
public class VideoListFragment extends BaseListFragment<WishVideoAdapter, VideoListInfo.WishDataBean.CurrentObjectsBean> {
    /**
     * Row to jump to after a load; read from the intent extra "pos" (default 0) and set to -1 once
     * the first successful load has used it.
     */
    int playPos;
    /**
     * Number of child views the layout manager currently holds, refreshed on every scroll;
     * autoPlayVideo checks only this many children.
     */
    int visibleCount;

    @Override
    protected WishVideoAdapter getAdapter() {
        return new WishVideoAdapter(getActivity(), mDatas, this);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here and not in a field initializer because getActivity() returns the host only
        // once the fragment is attached.
        playPos = getActivity().getIntent().getIntExtra("pos", 0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cases are RecyclerView's scroll states: 0 is idle, 1 is dragging by touch
                // and 2 is settling after a fling; only idle triggers autoPlayVideo.
                switch (newState) {
                    case 0:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        autoPlayVideo(recyclerView);
                        break;
                    case 1:
                        Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case 2:
                        Log.e("videoTest", "SCROLL_STATE_FLING");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleCount = ((PullListDelegate) mViewDelegate).getLayoutManager().getChildCount();
                int totalCount = ((PullListDelegate) mViewDelegate).getLayoutManager().getItemCount();
                int firstVisibleItem = ((PullListDelegate) mViewDelegate).getLayoutManager().findFirstVisibleItemPosition();
            }
        });
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getVideoList(12, mPage, new JsonCallback<VideoListInfo>(VideoListInfo.class) {
            @Override
            public void onSuccess(VideoListInfo videoListInfo, Call call, Response response) {
                if (videoListInfo.getCode() == 1) {
                    checkAdapterLoadMoreStatus(mPage + 1, videoListInfo.getWish_data().getCurrent_objects().size());
                    mDatas.addAll(videoListInfo.getWish_data().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
                    // Jumps to the row the host activity asked for; playPos is then set to -1.
                    scrollToPostition(playPos);
                    playPos = -1;
                }
            }

            @Override
            public void onAfter(@Nullable VideoListInfo videoListInfo, @Nullable Exception e) {
                super.onAfter(videoListInfo, e);
                closeRefreshing();
            }
        });
    }

    public void scrollToPostition(final int pos) {
        mRecyclerView.scrollToPosition(pos);
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        mAdapter.setPlaypos(pos);
    }


    public void autoPlayVideo(RecyclerView view) {
        // Children are scanned top to bottom by index, so the topmost qualifying row wins, and
        // rows scanned before it get their overlay shown again.
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.video_view) != null) {
                JZVideoPlayerStandard videoPlayerStandard1 = (JZVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.video_view);
                Rect rect = new Rect();
                videoPlayerStandard1.getLocalVisibleRect(rect);
                int videoheight3 = videoPlayerStandard1.getHeight();
                Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
                // The visible rect is in the view's own coordinates, so a row qualifies when 0 to
                // 99 px are cut off at its top and none at its bottom. Example: height 400, rect
                // top 30 and bottom 400 qualifies; top 120 fails, and bottom 250 (cut off below)
                // fails.
                if ((rect.top >= 0 & rect.top < 100) && rect.bottom == videoheight3) {
                    view.getChildAt(i).findViewById(R.id.view).setVisibility(View.GONE);
                    // Returning here skips releaseAllVideos, so the players are left as they are
                    // while a row qualifies.
                    return;
                } else {
                    view.getChildAt(i).findViewById(R.id.view).setVisibility(View.VISIBLE);
                }

            }
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
        // Reached only when no scanned child qualified, which includes the case where visibleCount
        // is 0.
        JZVideoPlayer.releaseAllVideos();

    }

}
