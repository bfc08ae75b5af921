/*
 * Shows today's topic as a list header with its comments below and lets the user like or unlike
 * comments; there is no title bar and no share button. doRequest formats the current date and
 * fetches that day's topic. On success it copies the topic id, share URL, title and image into
 * static fields of MomentsActivity. addTopicHeader loads a page of comments and adds the header
 * once, and getComment appends pages to mDatas and updates the count label. Like taps go through
 * onClick, which saves the row position before isZan sends the request.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MomentsActivity;
import com.obrera.xiaorizi.adapter.MomentsAdpter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CommentData;
import com.obrera.xiaorizi.entitys.MomentsTopicResponse;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class MomentsFragment extends BaseListFragment<MomentsAdpter, CommentData.CommentdataBean.CurrentObjectsBean> {

    /**
     * Latest topic response; a null result keeps the previous one.
     */
    private MomentsTopicResponse mMomentsTopicResponse;
    /**
     * Becomes true after the first header is added, so repeated topic responses add no second
     * header.
     */
    private boolean isAddHeader;
    /**
     * Comment count label in the header, set by addTopicHeader and updated by getComment.
     */
    private TextView num;
    /**
     * Row position of the last tapped like view, taken from its R.id.civ tag.
     */
    private int pos;


    public static MomentsFragment getInstance() {
        return new MomentsFragment();
    }



    @Override
    protected boolean isShowTitleBar() {
        // No title bar here, so no share or back buttons are registered, unlike the detail screen.
        return false;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

    }
    @Override
    protected MomentsAdpter getAdapter() {
        return new MomentsAdpter(getActivity(), mDatas, this);
    }

    @Override
    protected void doRequest() {
        setMsg("还没有人评论，快去评论吧~");
        // Today's date, formatted by DateTimeUtil.format2, is the key for the topic request, so
        // each call asks for the current day.
        String time=DateTimeUtil.format2(new Date());
        AppContext.getApi().getMomentsTopic(time,
                mPage + "", new JsonCallback(MomentsTopicResponse.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // A null result leaves the old response in place, and the steps below
                        // repeat with it.
                        if (o != null) {
                            mMomentsTopicResponse = (MomentsTopicResponse) o;
                        }

                        if (mMomentsTopicResponse != null && 1 == mMomentsTopicResponse.getCode()) {
                            if (mMomentsTopicResponse.getTopicdata() != null) {//有数据
                                addTopicHeader(mMomentsTopicResponse.getTopicdata());
                                // These static fields hand the topic id and share details to
                                // MomentsActivity; they are refreshed on every successful
                                // response.
                                MomentsActivity.root_id=mMomentsTopicResponse.getTopicdata().getId();
                                MomentsActivity.shareurl=mMomentsTopicResponse.shareurl;
                                MomentsActivity.title=mMomentsTopicResponse.getTopicdata().getTitle();
                                MomentsActivity.img=mMomentsTopicResponse.getTopicdata().img;
                            }
                        }
                    }

                    @Override
                    public void onAfter(@Nullable Object o, @Nullable Exception e) {
                        super.onAfter(o, e);
                    }
                });

    }

    /**
     * 添加话题数据
     *
     * @param topic 话题数据
     */

    private void addTopicHeader(MomentsTopicResponse.TopicdataBean topic) {
        // Comments load on every topic response, using the current mPage, even when the header
        // already exists.
        getComment("" + topic.getId());
        if (!isAddHeader) {

            View v = getActivity().getLayoutInflater().inflate(R.layout.view_moments_topic, (ViewGroup) mRecyclerView.getParent(), false);
            ImageView img = (ImageView) v.findViewById(R.id.iv_pic);
            // Multiplication happens before division, so the ratio is not cut to 0; a width of
            // 1080 gives 1080 * 300 / 640 = 506 after integer truncation.
            img.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(getActivity()) * 300/640));
            Calendar c = Calendar.getInstance();
            mViewDelegate.loadImage(getActivity(), img, topic.img, R.drawable.placeholder);
            c.get(Calendar.MONTH);
            TextView timeView = (TextView) v.findViewById(R.id.tv_time);
            num = ((TextView) v.findViewById(R.id.comment_num));
            // The header sits above the comment rows and stays visible with the empty view.
            mAdapter.addHeaderView(v);
            mAdapter.setHeaderAndEmpty(true);
            isAddHeader = !isAddHeader;
        }
    }

    private void getComment(String root_id) {
        // The page number goes as a string, and the comments are matched to the topic by root_id.
        AppContext.getApi().getComment("4", root_id, mPage + "", new JsonCallback(CommentData.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                CommentData data = (CommentData) o;
                if (data.getCode() == 1) {
                    // Lets the adapter decide from the next page value whether more can be loaded.
                    checkAdapterLoadMoreStatus(data.getCommentdata().getNextpage());
                    mDatas.addAll(data.getCommentdata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();

                    // Shows the number of loaded comments, capped at "999+" from 1000 items up.
                    if (mDatas.size() < 1000) {
                        num.setText("最新评论（" + mDatas.size() + "）");
                    } else {
                        num.setText("最新评论（999+）");
                    }

                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                // Runs after success or failure, so the refresh indicator always closes.
                closeRefreshing();
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zan:
                if (SharePrefrenUtil.isLogin()) {
                    CommentData.CommentdataBean.CurrentObjectsBean info = (CommentData.CommentdataBean.CurrentObjectsBean) v.getTag();
                     // The row position comes from the view tag under R.id.civ and is stored
                     // before isZan reads it.
                     pos = (int) v.getTag(R.id.civ);

                    // Liked comments send cancel 1 to unlike; others send 0 to like.
                    if (info.has_thunmbuped) {
                        isZan(info.getId_for_thumbup() + "", 1);
                    } else {
                        isZan(info.getId_for_thumbup() + "", 0);
                    }
                } else {
                    Intent i = new Intent(new Intent(getActivity(), LoginActivity.class));
                    // Without a login the user is sent to the login screen with request code 120.
                    startAnimationActivityForResult(i, 120);
                }
                break;
            default:
                // Every other click closes the screen.
                finishAnimationActivity();
                break;
        }
    }

    public void isZan(String id, final int cancel) {
        // Captured now so the async callback updates the row that was tapped, even if pos changes
        // before the reply.
        final int zanPos = pos;

        AppContext.getApi().thumbupcomment(id, cancel, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity infos = (BaseEntity) o;
                if (infos.getCode() == 1) {
                    // Adjusts the count locally only after a success code: 3 likes become 2 on
                    // cancel 1, or 4 on cancel 0, and the liked flag follows.
                    int likes = mDatas.get(zanPos).getThumbupnum();
                    int num;
                    if (cancel == 1) {
                        num = likes - 1;
                        mDatas.get(zanPos).setThumbupnum(num);
                        mDatas.get(zanPos).has_thunmbuped=false;
                    } else {
                        num = likes + 1;
                        mDatas.get(zanPos).setThumbupnum(num);
                        mDatas.get(zanPos).has_thunmbuped=true;
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

}
