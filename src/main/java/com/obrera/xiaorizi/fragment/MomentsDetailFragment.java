/*
 * Shows one day's topic as a list header with that topic's comments below it, and lets the user
 * share the topic and like or unlike comments. doRequest reads the "time" argument and fetches the
 * topic for that day. On success, addTopicHeader requests the topic's comments and inflates the
 * header once. getComment then appends each page to mDatas and refreshes the count label. A tap on
 * a like view stores the row position in pos, and isZan copies it so its callback updates that
 * row. wx is created in bindEvenListener and closed in onDestroy.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.MomentsDetailActivity;
import com.obrera.xiaorizi.adapter.MomentsAdpter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.CommentData;
import com.obrera.xiaorizi.entitys.MomentsTopicResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

public class MomentsDetailFragment extends BaseListFragment<MomentsAdpter, CommentData.CommentdataBean.CurrentObjectsBean> {

    /**
     * Latest topic response; a null result leaves it unchanged, and onClick reads it when sharing.
     */
    private MomentsTopicResponse mMomentsTopicResponse;
    /**
     * Set once the header has been added, so later topic responses still load comments but never
     * add a second header.
     */
    private boolean isAddHeader;
    /**
     * Comment count label inside the header, assigned in addTopicHeader and written by getComment.
     */
    private TextView num;
    private WeiXinShareUtil wx;
    /**
     * Position of the row whose like view was last tapped, read from that view's tag in onClick.
     */
    private int pos;
    /**
     * Date string read from the fragment arguments under "time" and sent with the topic request.
     */
    String time;

    /**
     * No arguments are set here, so the caller must attach a Bundle holding "time" before
     * doRequest reads it.
     */
    public static MomentsDetailFragment getInstance() {
        return new MomentsDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Created here and closed in onDestroy; onClick hands it to the share call.
        wx = new WeiXinShareUtil(getActivity());
        getBaseTitleBar().setCenterTitle("每日话题");
        // The share icon and the back button both send their clicks to onClick below.
        getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, this);
        getBaseTitleBar().setLeftBackButton("", this);

    }

    @Override
    protected MomentsAdpter getAdapter() {
        return new MomentsAdpter(getActivity(), mDatas, this);
    }

    @Override
    protected void doRequest() {
        setMsg("还没有人评论，快去评论吧~");
        time=getArguments().getString("time");
        // The page number goes as a string; comments are fetched only afterwards, by topic id.
        AppContext.getApi().getMomentsTopic(time,
                mPage + "", new JsonCallback(MomentsTopicResponse.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // If o is null the earlier response is kept, so the code below runs again
                        // with the previous topic.
                        if (o != null) {
                            mMomentsTopicResponse = (MomentsTopicResponse) o;
                        }

                        // A code of 1 is treated as success, here and in the other callbacks.
                        if (mMomentsTopicResponse != null && 1 == mMomentsTopicResponse.getCode()) {
                            if (mMomentsTopicResponse.getTopicdata() != null) {//有数据
                                addTopicHeader(mMomentsTopicResponse.getTopicdata());
                                // Publishes the topic id through a static field of the activity.
                                MomentsDetailActivity.root_id=mMomentsTopicResponse.getTopicdata().getId();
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
        // Runs before the header check, so every topic response loads comments at the current
        // mPage, not only the first.
        getComment("" + topic.getId());
        if (!isAddHeader) {

            View v = getActivity().getLayoutInflater().inflate(R.layout.view_moments_topic, (ViewGroup) mRecyclerView.getParent(), false);
            ImageView img = (ImageView) v.findViewById(R.id.iv_pic);
            // Height is the screen width times 2/5 plus 60; for a width of 1080 that is 432 + 60 =
            // 492.
            img.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(getActivity()) * 2 / 5 + 60));
            mViewDelegate.loadImage(getActivity(), img, topic.img, R.drawable.placeholder);
            Calendar c = Calendar.getInstance();
            c.get(Calendar.MONTH);
            // Kept in a field so getComment can update the count after each page.
            num = ((TextView) v.findViewById(R.id.comment_num));
            mAdapter.addHeaderView(v);
            // Keeps the header visible together with the empty view when there are no comments.
            mAdapter.setHeaderAndEmpty(true);
            // Only reached while the flag is false, so this always sets it to true.
            isAddHeader = !isAddHeader;
        }
    }

    private void getComment(String root_id) {
        AppContext.getApi().getComment("4", root_id, mPage + "", new JsonCallback(CommentData.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                CommentData data = (CommentData) o;
                if (data.getCode() == 1) {
                    // The next page value from the response decides whether the adapter offers
                    // further loading.
                    checkAdapterLoadMoreStatus(data.getCommentdata().getNextpage());
                    // Appends rather than replaces, so the list grows page by page.
                    mDatas.addAll(data.getCommentdata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();

                    // Counts loaded comments, not the server total, and caps the label: 999 items
                    // show "（999）", 1000 or more show "（999+）".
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
                // onAfter takes either a result or an exception, so the refresh indicator is
                // closed after success and after failure.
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

            case R.id.btn_img_right_2:
                UmengUtils.onEvent(getActivity(), "moment_share");
                // Sharing needs a loaded topic; a tap before that only records the analytics
                // event.
                if (null != mMomentsTopicResponse && null != mMomentsTopicResponse.getTopicdata()) {
                    ThirdShareUtils share = new ThirdShareUtils(getActivity());
                    // The share URL is passed in two argument positions.
                    share.fenxiang(mMomentsTopicResponse.getTopicdata().getTitle(), mMomentsTopicResponse
                            .getTopicdata().img, mMomentsTopicResponse.shareurl, "", mMomentsTopicResponse.shareurl, wx);
                }
                break;
            case R.id.ll_zan:
                if (SharePrefrenUtil.isLogin()) {
                    // The tapped view carries the comment item as its plain tag and the row
                    // position under R.id.civ.
                    CommentData.CommentdataBean.CurrentObjectsBean info = (CommentData.CommentdataBean.CurrentObjectsBean) v.getTag();
                    pos = (int) v.getTag(R.id.civ);

                    // An already-liked comment sends cancel 1 (unlike); otherwise it sends 0
                    // (like).
                    if (info.has_thunmbuped) {
                        isZan(info.getId_for_thumbup() + "", 1);
                    } else {
                        isZan(info.getId_for_thumbup() + "", 0);
                    }
                } else {
                    Intent i = new Intent(new Intent(getActivity(), LoginActivity.class));
                    // Not logged in: opens the login screen with request code 120 instead of
                    // sending a like.
                    startAnimationActivityForResult(i, 120);
                }
                break;
            default:
                // Any other id closes the screen.
                finishAnimationActivity();
                break;
        }
    }

    /**
     * cancel is 1 to unlike and 0 to like. pos is copied into a final local, so a later tap cannot
     * redirect this response to another row. On code 1 the count changes locally: 5 likes with
     * cancel 0 become 6 and the flag is set.
     */
    public void isZan(String id, final int cancel) {
        final int p = pos;

        AppContext.getApi().thumbupcomment(id, cancel, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity infos = (BaseEntity) o;
                if (infos.getCode() == 1) {
                    int likes = mDatas.get(p).getThumbupnum();
                    int num;
                    if (cancel == 1) {
                        num = likes - 1;
                        mDatas.get(p).setThumbupnum(num);
                        mDatas.get(p).has_thunmbuped=false;
                    } else {
                        num = likes + 1;
                        mDatas.get(p).setThumbupnum(num);
                        mDatas.get(p).has_thunmbuped=true;
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share helper created in bindEvenListener.
        wx.close();
    }
}
