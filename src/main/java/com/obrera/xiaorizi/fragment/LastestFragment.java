/*
 * Shop list fragment on BaseListFragment. doRequest asks the server for page mPage of the chosen
 * list for the selected city, appends the items to mDatas and refreshes the adapter. One callback
 * is built on the first request and reused for every later page. Clicking an item opens the shop
 * detail screen for that shop.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.adapter.GoodShopAdapter;
import com.obrera.xiaorizi.base.BaseListFragment;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网红小店（"hot" 为 true）或尝鲜（最新小店）列表，当前城市，分页加载。
 */
public class LastestFragment extends BaseListFragment<GoodShopAdapter, ShopResponse.ShopdataBean.CurrentObjectsBean> {
    /**
     * Created lazily in doRequest and then reused, so all page requests share one callback object.
     */
    private JsonCallback<ShopResponse> mJsonCallback;

    @Override
    protected GoodShopAdapter getAdapter() {
        return new GoodShopAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void doRequest() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<ShopResponse>(ShopResponse.class) {
                @Override
                public void onSuccess(ShopResponse o, Call call, Response response) {
                    // A reply whose code is not 1 is dropped and mDatas stays as it was; the
                    // refresh indicator still closes in onAfter.
                    if (o != null && o.getCode() == 1) {
                        // The load-more state is set from nextpage before the new items are added.
                        checkAdapterLoadMoreStatus(o.getShopdata().getNextpage());
                        // Appends rather than replaces, so the list grows page by page.
                        mDatas.addAll(o.getShopdata().getCurrent_objects());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAfter(@Nullable ShopResponse o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    // Runs once the request ends, with the exception when it failed, so the
                    // refresh indicator also closes on errors.
                    closeRefreshing();
                }
            };
        }
        // A missing extra counts as true, so this defaults to the hot list. The page goes as text,
        // e.g. page 2 as "2".
        if (getActivity().getIntent().getBooleanExtra("hot", true)) {
            AppContext.getApi().getHotList("", AppConfig.getSelectCityPinyin(), mPage + "", mJsonCallback);
        } else {
            AppContext.getApi().getLatestList(AppConfig.getSelectCityPinyin(), mPage + "", mJsonCallback);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
        // The id and image link are passed as strings, e.g. id 15 as "15".
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        intent.putExtra("isEasyTransition", false);
        startAnimationActivity(intent);
    }
}
