/*
 * Lists curated shops for the city id stored in shared preferences, page by page, and closes the
 * screen from the title bar's back button through onClick. One JsonCallback is built on the first
 * doRequest and reused for every later page, each usable page being appended to mDatas. Tapping a
 * row opens the shop detail screen with request code 101. When that screen returns data, the
 * tapped row's like flag and like count follow its "iscancel" extra.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.ShopListAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class GoodShopListFragment extends BaseListFragment<ShopListAdapter, ShopResponse.ShopdataBean.CurrentObjectsBean> {
    private ShopResponse mShopResponse;
    /**
     * Built lazily in doRequest and kept, so every page request shares the same callback instance.
     */
    private JsonCallback mJsonCallback;
    /**
     * Row index saved in onItemClick and read back in onActivityResult.
     */
    private int pos;

    @Override
    protected ShopListAdapter getAdapter() {
        return new ShopListAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("精选好店");
        // The back button's listener is this fragment, so its click arrives in onClick.
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected void doRequest() {
        if (mJsonCallback==null) {
            mJsonCallback = new JsonCallback(ShopResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    // A null result clears mShopResponse, so no rows are appended.
                    mShopResponse = (ShopResponse) o;
                    // Only the code is checked here, so a page with code 1 but no rows still
                    // updates the load-more status from nextpage.
                    if (mShopResponse != null && 1 == mShopResponse.getCode()) {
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
        // The city id is read from shared preferences and sent as a String, while the page is
        // passed as an int.
        AppContext.getApi().getGoodShopList(""+SharePrefrenUtil.getCityId(), mPage, mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos=position;
        Intent intent = new Intent();
        intent.putExtra("shop_id", mDatas.get(position).getId()+"");
        // String concatenation turns a null image into the text "null".
        intent.putExtra("shop_header", mDatas.get(position).getImg()+"");
        intent.putExtra("isEasyTransition", false);
        intent.setClass(getActivity(), ShopDetailActivity.class);
        startAnimationActivityForResult(intent, 101);

    }

    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply to 101 that carries data is handled, whatever its result code; a reply without
        // data changes nothing.
        if(requestCode==101&&data!=null){
            boolean isCancle = data.getBooleanExtra("iscancel", false);
            // The count moves by one: a row with 12 likes drops to 11 when iscancel is true and
            // rises to 13 otherwise. A missing extra reads as false and counts as a like.
            int num = mDatas.get(pos).getLikenum();
            if (isCancle) {
                mDatas.get(pos).has_liked=false;
                num--;
                mDatas.get(pos).setLikenum(num);
                mAdapter.notifyDataSetChanged();

            }else{
                mDatas.get(pos).has_liked=true;
                num++;
                mDatas.get(pos).setLikenum(num);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
