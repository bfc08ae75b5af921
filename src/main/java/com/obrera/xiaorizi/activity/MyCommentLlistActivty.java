/*
 * Shows the replies to the current user's comments as a list of shops. initData first updates the
 * stored comment messages. It takes the newest one that belongs to the logged-in user, marks it
 * read, moves it to the end of the list and saves the list. It then shows the loading view and
 * requests the replies. The response is kept in info, because onItemClick maps a row position back
 * to that same shop list when it opens the shop detail screen. An empty result shows a placeholder
 * view in place of rows.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.adapter.MyCommentAdapter;
import com.obrera.xiaorizi.entitys.MessageInfo;
import com.obrera.xiaorizi.entitys.MyCommentInfo;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.RecyclerUI;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyCommentLlistActivty extends BaseBackActivity<RecyclerUI> implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    MyCommentAdapter adapter;
    MyCommentInfo info;

    private View notDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recycler's parent is passed only for layout parameters, and false keeps the view
        // unattached. The adapter later takes it as its empty view, and it stays hidden until a
        // result comes back with no shops.
        notDataView = getLayoutInflater().inflate(R.layout.view_empty_layout, (ViewGroup) mViewDelegate.recyclerView.getParent(), false);
        notDataView.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

        List<MessageInfo> mlist=SharePrefrenUtil.getCommentMsg();
        if (mlist!=null&&mlist.size()>0){

            // Scans from the end so the first match is the user's most recent message. Moving it
            // to the very end and saving means MyMessageActivity's backward scan finds it again
            // and sees it as read. The save happens once, just before the break.
            for (int i=mlist.size()-1;i>=0;i--){
                MessageInfo info=mlist.get(i);
                if (info.user_id==SharePrefrenUtil.getInfo().getUser_id()){
                    info.isRead=true;
                    mlist.remove(i);
                    mlist.add(info);
                    SharePrefrenUtil.setCommentMsg(mlist);
                    break;
                }
            }
        }
        showLoadingView();

        AppContext.getApi().getRelpy(new JsonCallback<MyCommentInfo>(MyCommentInfo.class) {
            @Override
            public void onSuccess(MyCommentInfo o, Call call, Response response) {
                info=o;
                // Only a code of 1 is handled, and other codes leave the screen as it is.
                if (info.getCode() == 1) {
                    hideLoadingView();
                    if (info.getShopdata().size() > 0) {
                        adapter = new MyCommentAdapter(MyCommentLlistActivty.this, info.getShopdata());
                        mViewDelegate.recyclerView.setAdapter(adapter);
                        // All replies arrive in this one response, so paging is turned off.
                        adapter.setEnableLoadMore(false);
                        adapter.setOnItemClickListener(MyCommentLlistActivty.this);
                    } else {
                        // With no shops, the adapter is built on the empty list only to host the
                        // placeholder, and no click listener is set because there are no rows to
                        // click.
                        adapter = new MyCommentAdapter(MyCommentLlistActivty.this, info.getShopdata());
                        adapter.setEmptyView(notDataView);
                        notDataView.setVisibility(View.VISIBLE);
                        mViewDelegate.recyclerView.setAdapter(adapter);
                    }
                }
            }
        });


    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBaseTitleBar().setCenterTitle("我的评论");
        // Passing this sends the back button's click to onClick, where btn_left_back finishes the
        // screen.
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected Class<RecyclerUI> getDelegateClass() {
        return RecyclerUI.class;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

        Intent intent = new Intent();
        // Position i indexes the same getShopdata list the adapter was built from, so rows and
        // shops line up. The "" + turns the id into a String extra.
        intent.putExtra("shop_id", "" + info.getShopdata().get(i).getId());
        intent.putExtra("shop_header", "" + info.getShopdata().get(i).getImg());
        intent.setClass(this, ShopDetailActivity.class);
        // The header_img inside the clicked row is the shared element that animates into the
        // detail screen.
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(this, view.findViewById(R.id.header_img));
        EasyTransition.startActivity(intent, options);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            default:
                break;
        }
    }
}
