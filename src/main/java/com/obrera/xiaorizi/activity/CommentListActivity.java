/*
 * Lists comments for the item identified by the "id" and "type" extras, paging through the server
 * with pull-to-refresh and load-more. A logged-in user can also post a comment or toggle a
 * thumbs-up. initData fetches page mPage: a first page replaces the list, later pages append, and
 * checkAdapterStatus either stores the server's next page number or turns load-more off. Posting a
 * comment and returning from login both restart at page 1 through onRefresh. Thumbs-up clicks read
 * the comment and its row position from view tags, then change the count locally once the server
 * confirms.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.CommentsAdapter;
import com.obrera.xiaorizi.entitys.CommentsData;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.CommentUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class CommentListActivity extends BaseBackActivity<CommentUI> implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter is given this same list, so changes made here appear after notifyDataSetChanged.
     */
    ArrayList<CommentsData.CommentdataBean.CurrentObjectsBean> mdatas = new ArrayList<CommentsData.CommentdataBean.CurrentObjectsBean>();
    private CommentsAdapter mAdapter;
    String root_id, type;
    /**
     * Page to request next. onRefresh resets it to 1 and checkAdapterStatus advances it.
     */
    private int mPage = 1;
    /**
     * Row position of the last thumbs-up click, which isZan reads.
     */
    private int pos;

    @Override
    protected void initData() {
        // root_id and type must already have been read by bindEventListener before this request is
        // sent.
        AppContext.getApi().getComment(type, root_id, mPage + "", new JsonCallback<CommentsData>(CommentsData.class) {
            @Override
            public void onSuccess(CommentsData data, Call call, Response response) {
                // Any code other than 1 leaves the list and views untouched, although onAfter
                // still stops the spinner.
                if (data.getCode() == 1) {
                    // Page 1 replaces the list instead of appending to it, so a refresh does not
                    // duplicate rows.
                    if (mPage == 1) {
                        mdatas.clear();
                    }
                    if (data.getCommentdata().getCurrent_objects().size() != 0) {
                        mdatas.addAll(data.getCommentdata().getCurrent_objects());

                        // The adapter is created on the first non-empty page and reused
                        // afterwards, so the load-more listener is registered only once.
                        if (mAdapter == null) {
                            mAdapter = new CommentsAdapter(CommentListActivity.this, mdatas, CommentListActivity.this);
                            mViewDelegate.recyclerView.setAdapter(mAdapter);
                            mAdapter.setOnLoadMoreListener(CommentListActivity.this, mViewDelegate.recyclerView);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mViewDelegate.recyclerView.setVisibility(View.VISIBLE);
                        mViewDelegate.tvdata.setVisibility(View.GONE);
                        checkAdapterStatus(data.getCommentdata().getNextpage());
                    } else {
                        // An empty page hides the list and shows the empty-state text instead.
                        mViewDelegate.tvdata.setVisibility(View.VISIBLE);
                        mViewDelegate.recyclerView.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void onAfter(@Nullable CommentsData o, @Nullable Exception e) {
                super.onAfter(o, e);
                // This runs after both success and failure, so the refresh indicator never stays
                // spinning.
                mViewDelegate.sw.setRefreshing(false);
            }
        });
    }


    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("评论");
        getBaseTitleBar().setLeftBackButton("", this);
        // The send button is dispatched in onClick under R.id.btn.
        mViewDelegate.btn_send.setOnClickListener(this);
        root_id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        mViewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDelegate.sw.setOnRefreshListener(this);

    }


    @Override
    protected Class<CommentUI> getDelegateClass() {
        return CommentUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.btn:
                if (SharePrefrenUtil.isLogin()) {
                    String msg = mViewDelegate.et_send.getText().toString();
                    if (TextUtil.isEmpty(msg)) {
                        ToastUtil.showTextToast("不能发送空评论");
                        return;
                    } else {
                        // On success the input is cleared, the keyboard is hidden and the list is
                        // reloaded from page 1 so the new comment shows. A failed post keeps the
                        // typed text.
                        AppContext.getApi().pushComment(type, root_id, msg, "", new JsonCallback<BaseEntity>(BaseEntity.class) {
                            @Override
                            public void onSuccess(BaseEntity o, Call call, Response response) {
                                BaseEntity info = o;
                                if (info.getCode() == 1) {

                                    mViewDelegate.et_send.setText("");
                                    hideSoftInput(CommentListActivity.this);
                                    mViewDelegate.sw.setRefreshing(true);
                                    onRefresh();
                                } else {
                                    ToastUtil.showTextToast("发布失败");
                                }
                            }
                        });
                    }

                } else {

                    // Login is started without a request code here, so returning from it does not
                    // refresh the list; the thumbs-up path below does refresh.
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_zan:
                if (SharePrefrenUtil.isLogin()) {
                    CommentsData.CommentdataBean.CurrentObjectsBean info = (CommentsData.CommentdataBean.CurrentObjectsBean) v.getTag();
                    // Both tags must be set on the view: the comment bean under the default tag
                    // and its int position under R.id.civ.
                    pos = (int) v.getTag(R.id.civ);
                    // An already-liked comment is sent with cancel = 1 to remove the like;
                    // otherwise 0 is sent to add one.
                    if (info.has_thunmbuped) {
                        isZan(info.getId() + "", 1);

                    } else {
                        isZan(info.getId() + "", 0);
                    }
                } else {
                    Intent i = new Intent(new Intent(this, LoginActivity.class));
                    // Request code 120 is matched in onActivityResult to reload the list after
                    // login.
                    startAnimationActivityForResult(i, 120);
                }
                break;
        }
    }

    public void isZan(String id, final int cancel) {
        // The position is copied now, so a second click before this reply arrives cannot move the
        // update to another row.
        final int zanPos = pos;
        AppContext.getApi().thumbupcomment(id, cancel, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity o, Call call, Response response) {
                BaseEntity infos = o;
                if (infos.getCode() == 1) {
                    int likes = mdatas.get(zanPos).getThumbupnum();
                    // The count changes by one locally instead of being refetched. For example, 5
                    // likes with cancel = 1 becomes 4 and clears the flag, while cancel = 0 makes
                    // 6 and sets it.
                    if (cancel == 1) {
                        int num = likes - 1;
                        mdatas.get(zanPos).setThumbupnum(num);
                        mdatas.get(zanPos).has_thunmbuped = false;
                    } else {
                        int num = likes + 1;
                        mdatas.get(zanPos).setThumbupnum(num);
                        mdatas.get(zanPos).has_thunmbuped = true;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting from page 1 makes initData clear the list before adding rows.
        mPage = 1;
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // mPage already holds the next page stored by checkAdapterStatus, so this simply fetches
        // that page.
        initData();
    }

    protected void checkAdapterStatus(int nextIndex) {
        // If the page just fetched was 2 or later, this ends the load-more spinner that requested
        // it.
        if (mPage >= 2) {
            mAdapter.loadMoreComplete();
        }
        // A next page above 1 means more data exists. For example, after page 1 with nextpage 2,
        // mPage becomes 2 and load-more stays on; a value of 0 or 1 turns load-more off.
        if (nextIndex > 1) {
            mPage = nextIndex;
            mAdapter.setEnableLoadMore(true);
        } else {
            //关闭
            mAdapter.loadMoreComplete();
            mAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the login screen returns result code 120 for request 120.
        if (requestCode == 120 && resultCode == 120) {
            onRefresh();
        }
    }
}
