/*
 * Shows a paged list of recommended shops for the city id saved in shared preferences, under a
 * title bar reading "推荐" with a back button. doRequest asks for page mPage, and one cached
 * callback adds each successful page to mDatas, sets the load-more state from the reply's next
 * page and closes the refresh indicator. Tapping a row opens the shop detail screen for a result
 * and keeps the row index in pos. The "iscancel" flag that comes back then sets that row's liked
 * state and like count.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.GoodShopAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class RecommendshopListFragment extends BaseListFragment<GoodShopAdapter, ShopResponse.ShopdataBean.CurrentObjectsBean>{
    private ShopResponse mShopResponse;
    private JsonCallback mJsonCallback;
    /**
     * Index of the last tapped shop. onItemClick sets it and onActivityResult reads it to find
     * which row to update.
     */
    private int pos;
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
        getBaseTitleBar().setCenterTitle("推荐");
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected void doRequest() {
        // The callback is built on the first request and reused for every later page, so all pages
        // go through the same append logic.
        if(mJsonCallback == null){
            mJsonCallback = new JsonCallback(ShopResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    mShopResponse = (ShopResponse)o;
                    // Only code 1 counts as success. Any other reply leaves the list unchanged,
                    // though onAfter still closes refreshing.
                    if(mShopResponse != null && 1 == mShopResponse.getCode()){
                        // The reply's next page value sets whether the adapter keeps offering to
                        // load more.
                        checkAdapterLoadMoreStatus(mShopResponse.getShopdata().getNextpage());
                        mDatas.addAll(mShopResponse.getShopdata().getCurrent_objects());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAfter(@Nullable Object o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    closeRefreshing();
                }
            };
        }
        // Concatenating with "" turns the city id into the string the api call takes.
        AppContext.getApi().getRecommendshopList(SharePrefrenUtil.getCityId()+"",mPage,mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos = position;
        Intent intent = new Intent();
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        intent.putExtra("isEasyTransition",false);
        intent.setClass(getActivity(), ShopDetailActivity.class);
        // Request code 101 is the value that onActivityResult checks to match this reply.
        startAnimationActivityForResult(intent,101);
    }

    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row changes whenever data is non-null, whatever the resultCode. For example, a
        // likenum of 5 with iscancel true becomes 4 with has_liked false; otherwise it becomes 6
        // with has_liked true.
        if(requestCode == 101 && data != null){
            boolean isCancle = data.getBooleanExtra("iscancel",false);
            int num = mDatas.get(pos).getLikenum();
            if(isCancle){
                mDatas.get(pos).has_liked = false;
                mDatas.get(pos).setLikenum(--num);
                mAdapter.notifyDataSetChanged();
            }else{
                mDatas.get(pos).has_liked = true;
                mDatas.get(pos).setLikenum(++num);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
